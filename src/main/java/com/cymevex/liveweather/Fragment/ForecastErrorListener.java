package com.cymevex.liveweather.Fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Reports a failed forecast request and still requests the current conditions.
 */
final class ForecastErrorListener implements Response.ErrorListener {
    final HomeWeatherFragment fragment;

    ForecastErrorListener(HomeWeatherFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles request failures.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(fragment.h(), "Network Not Found", Toast.LENGTH_SHORT).show();
        // Still sends the condition request, so the current conditions load and the progress
        // dialog is dismissed.
        fragment.requestQueue.add(fragment.channelRequest);
    }
}
