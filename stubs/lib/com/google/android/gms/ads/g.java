/* Stand-in for the ads service's InterstitialAd as called under its shrunk name g. */
package com.google.android.gms.ads;

import android.content.Context;

public class g extends InterstitialAd {
    public g(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(c_2 request) {
        loadAd(request);
    }

    public void a(a_2 adListener) {
        setAdListener(adListener);
    }
}
