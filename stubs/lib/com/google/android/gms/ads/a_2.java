/* Stand-in for the ads service's AdListener as called under its shrunk name a. */
package com.google.android.gms.ads;

public class a_2 extends AdListener {
}
