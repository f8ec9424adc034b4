/*
 * Handles pull-to-refresh by queueing the stored forecast and conditions requests again and hiding
 * the spinner at once, so it never waits for the responses.
 */
package com.cymevex.liveweather.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {
    final HomeWeatherFragment fragment;

    RefreshListener(HomeWeatherFragment paramHomeWeatherFragment) {
        this.fragment = paramHomeWeatherFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.requestQueue.add(this.fragment.weatherRequest);
        this.fragment.requestQueue.add(this.fragment.channelRequest);
        this.fragment.swipeRefresh.setRefreshing(false);
    }
}
