/* Stand-in for the ads service's AdRequest as called under its shrunk name c, with its builder
 * c.a: the same plain request. */
package com.google.android.gms.ads;

public class c_2 extends AdRequest {
    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
