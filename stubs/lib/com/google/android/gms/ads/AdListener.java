/* Stand-in for the ads service's AdListener: an ad loaded, failed with an error code, or closed. */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
