/*
 * When the more-hours text is tapped, builds an intent for ActivityMoreHour with the same two JSON
 * extras as the daily button.
 */
package com.cymevex.liveweather.Fragment;

import android.content.Intent;
import android.view.View;

import com.cymevex.liveweather.ActivityMoreHour;

final class MoreHourClickListener
        implements View.OnClickListener {
    final HomeWeatherFragment fragment;

    MoreHourClickListener(HomeWeatherFragment paramHomeWeatherFragment) {
        this.fragment = paramHomeWeatherFragment;
    }

    public void onClick(View paramView) {
        this.fragment.shareIntent = new Intent(this.fragment.h(), ActivityMoreHour.class);
        // This uses the same key pairing as the daily button: hour carries dailyList and data
        // carries hourlyItems, both serialized at tap time.
        this.fragment.shareIntent.putExtra("hour", this.fragment.gson.toJson(this.fragment.dailyList));
        this.fragment.shareIntent.putExtra("data", this.fragment.gson.toJson(this.fragment.hourlyItems));
        this.fragment.a(this.fragment.shareIntent);
    }
}
