package com.cymevex.liveweather.eclass;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

/**
 * Keeps the interstitial ad preloaded at start-up, shared by the screens that show one, and the
 * screen size.
 */
public class AdManager {
    public static int screenWidth, screenHeight;
    public static boolean isLoaded, showAd;
    public static g interstitialAd, preloadedAd;
    public static AdManager instance;
    public InterstitialAd.State interstitial;

    public static void loadInterstitial(String unitId, Context context) {
        interstitialAd = new g(context);
        interstitialAd.a(unitId);
        interstitialAd.a(new a_2() {
            @Override
            public void a() {
                isLoaded = true;
            }
        });
        interstitialAd.a(new c_2.a_2().a());
        preloadedAd = interstitialAd;
        instance = new AdManager();
        instance.interstitial = interstitialAd.a;
    }

    public void show() {
        preloadedAd.a();
    }
}
