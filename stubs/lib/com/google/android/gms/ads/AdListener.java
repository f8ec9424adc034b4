/* Stand-in for the ads service's AdListener: a() ad loaded, a(int) failed with an error code,
 * c() ad closed. */
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }
}
