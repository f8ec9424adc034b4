/*
 * Ends the loading state when the current-conditions request fails by dismissing the progress
 * dialog from view setup and showing a short toast.
 */
package com.cymevex.liveweather.Fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ConditionErrorListener implements Response.ErrorListener {
    final HomeWeatherFragment fragment;

    ConditionErrorListener(HomeWeatherFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Implementation of the error listener to handle failures.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // The response listener also calls this when a body cannot be parsed.
        this.fragment.progressDialog.dismiss();
        Toast.makeText(this.fragment.h(), "Network Not Found", Toast.LENGTH_SHORT).show();
    }
}
