/* Stand-in for the crash-report kit (shrunk name com.crashlytics.android.a): a service that is
 * not rebuilt, so the kit reports nothing. */
package com.crashlytics.android;

public class a_2 {
}
