/*
 * When the more-days text is tapped, builds an intent for ActivityMoreDay that carries both
 * forecast lists as Gson JSON extras.
 */
package com.cymevex.liveweather.Fragment;

import android.content.Intent;
import android.view.View;

import com.cymevex.liveweather.ActivityMoreDay;

final class MoreDayClickListener
        implements View.OnClickListener {
    final HomeWeatherFragment fragment;

    MoreDayClickListener(HomeWeatherFragment paramHomeWeatherFragment) {
        this.fragment = paramHomeWeatherFragment;
    }

    public void onClick(View paramView) {
        this.fragment.shareIntent = new Intent(this.fragment.h(), ActivityMoreDay.class);
        // The data extra holds the hourly entries and the hour extra holds the daily ones; both
        // lists stay null until their responses arrive.
        this.fragment.shareIntent.putExtra("data", this.fragment.gson.toJson(this.fragment.hourlyItems));
        this.fragment.shareIntent.putExtra("hour", this.fragment.gson.toJson(this.fragment.dailyList));
        this.fragment.a(this.fragment.shareIntent);
    }
}
