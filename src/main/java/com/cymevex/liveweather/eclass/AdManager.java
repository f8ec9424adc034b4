/*
 * Loads one interstitial ad and shares it through static fields: loadInterstitial creates it for
 * an ad unit, starts the request and stores the same object in interstitialAd, preloadedAd and a
 * new instance. show displays preloadedAd, so loadInterstitial must run first.
 */
package com.cymevex.liveweather.eclass;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the interstitial ad preloaded at start-up, shared by the screens that show one, and the
 * screen size.
 */
public class AdManager {
    public static int screenWidth, screenHeight;
    public static boolean isLoaded, showAd;
    public static InterstitialAd interstitialAd, preloadedAd;
    public static AdManager instance;
    public InterstitialAd interstitial;

    public static void loadInterstitial(String unitId, Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Set from the listener once loading completes, not when loadAd returns.
                isLoaded = true;
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
        preloadedAd = interstitialAd;
        instance = new AdManager();
        instance.interstitial = interstitialAd;
    }

    public void show() {
        preloadedAd.show();
    }
}
