/*
 * Handles the forecast response, the first of the page's two requests. It starts the clock ticker,
 * parses each entry of the list array into an HourlyForecast, refreshes the hourly recycler and
 * the cloud-cover text, and then queues the conditions request. A parse failure goes through
 * ForecastErrorListener, which queues that same request, so the conditions stage follows the
 * forecast either way.
 */
package com.cymevex.liveweather.Fragment;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.cymevex.liveweather.adapter.HourlyForecastAdapter;
import com.cymevex.liveweather.model.HourlyForecast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ForecastResponseListener
        implements Response.Listener<String> {
    final HomeWeatherFragment fragment;

    ForecastResponseListener(HomeWeatherFragment paramHomeWeatherFragment) {
        fragment = paramHomeWeatherFragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A new ticker thread starts on every successful response. It ends when the page's
            // view leaves the window.
            HomeWeatherFragment.ClockTicker clockTicker = this.fragment.new ClockTicker();
            // The ticker starts before parsing, so the clock runs even when the body cannot be
            // read.
            new Thread(clockTicker).start();
            JSONArray item = new JSONObject(response).getJSONArray("list");
            // Each response gets fresh lists; hourlyItems holds the same HourlyForecast objects as
            // hourlyList, and the More screens send hourlyItems on.
            this.fragment.hourlyList = new ArrayList();
            this.fragment.hourlyItems = new ArrayList();
            for (int i = 0; i < item.length(); i++) {
                JSONObject hourItem = item.getJSONObject(i);
                JSONObject mainItem = hourItem.getJSONObject("main");
                // Only the first object of each entry's weather array is read.
                JSONObject weatherItem = hourItem.getJSONArray("weather").getJSONObject(0);
                JSONObject cloudItem = hourItem.getJSONObject("clouds");
                JSONObject windItem = hourItem.getJSONObject("wind");
                JSONObject sysItem = hourItem.getJSONObject("sys");
                this.fragment.hourlyList.add(new HourlyForecast(weatherItem.getString("main"), weatherItem.getString("description"), hourItem.getString("dt_txt"), weatherItem.getString("icon"), mainItem.getDouble("temp"), mainItem.getDouble("temp_min"), mainItem.getDouble("temp_max"), mainItem.getDouble("pressure"), mainItem.getDouble("sea_level"), mainItem.getDouble("grnd_level"), hourItem.getInt("dt"), mainItem.getInt("humidity"), weatherItem.getInt("id"), cloudItem.getInt("all"), windItem.getDouble("speed"), windItem.getDouble("deg")));
                this.fragment.hourlyItems.add(this.fragment.hourlyList.get(i));
            }
            this.fragment.hourAdapter = new HourlyForecastAdapter(this.fragment.hourlyList, this.fragment.h());
            // Views laid out from the previous adapter are removed before the new adapter is
            // attached.
            this.fragment.hourRecycler.removeAllViewsInLayout();
            this.fragment.hourRecycler.setAdapter(this.fragment.hourAdapter);
            this.fragment.hourAdapter.a.a();
            // The current entry's cloud percentage; the conditions carry none.
            this.fragment.cloudCoverText.setText(this.fragment.hourlyList.get(0).cloudCover + "%");
            // The conditions request is queued only here, after parsing, so it is sent after the
            // hourly data is in place.
            this.fragment.requestQueue.add(this.fragment.channelRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            // A response that cannot be read is handled as a failed request, so the condition
            // request is still sent.
            new ForecastErrorListener(this.fragment).onErrorResponse(new ParseError(e));
        }
    }
}
