/*
 * Points the rate button at this app's store page through a market URI built from the package
 * name. If no activity can handle the URI, the ActivityNotFoundException is caught and a long
 * toast is shown instead.
 */
package com.cymevex.liveweather.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class RateClickListener
        implements View.OnClickListener {
    final HomeWeatherFragment fragment;

    RateClickListener(HomeWeatherFragment paramHomeWeatherFragment) {
        this.fragment = paramHomeWeatherFragment;
    }

    public void onClick(View paramView) {
        Uri uri = Uri.parse("market://details?id=" + this.fragment.h().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.fragment.a(intent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            Toast.makeText(this.fragment.h(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
