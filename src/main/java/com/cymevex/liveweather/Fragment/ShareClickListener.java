/*
 * When the share icon is tapped, builds a text/plain share whose text is the store details link
 * for this app's package name.
 */
package com.cymevex.liveweather.Fragment;

import android.support.v4.app.ao;
import android.view.View;

final class ShareClickListener
        implements View.OnClickListener {
    final HomeWeatherFragment fragment;

    ShareClickListener(HomeWeatherFragment paramHomeWeatherFragment) {
        this.fragment = paramHomeWeatherFragment;
    }

    public void onClick(View paramView) {
        ao.a_2 shareCompat = ao.a_2.a(this.fragment.h()).a("text/plain");
        shareCompat.a = "Share Via..";
        shareCompat.a((CharSequence) ("http://play.google.com/store/apps/details?id=" + this.fragment.h().getPackageName())).a();
    }
}
