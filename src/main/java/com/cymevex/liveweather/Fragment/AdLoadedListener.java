/*
 * Keeps the home page's banner hidden until an ad arrives: once loading succeeds, the fragment's
 * ad view is made visible.
 */
package com.cymevex.liveweather.Fragment;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class AdLoadedListener
        extends AdListener {
    final HomeWeatherFragment fragment;

    AdLoadedListener(HomeWeatherFragment paramHomeWeatherFragment) {
        super();
        this.fragment = paramHomeWeatherFragment;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.fragment.adView.setVisibility(View.VISIBLE);
    }
}
