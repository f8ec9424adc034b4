/*
 * Turns the current-conditions response into the home page. It reads the query.results.channel
 * object, builds a CurrentWeather and a DailyForecast list, and fills the daily recycler and the
 * condition texts. It then dismisses the progress dialog and loads the banner ad. It runs when the
 * conditions request built in view setup completes, and that request is queued by the forecast
 * listeners, so the dialog opened during view setup stays up until this step. Any JSONException is
 * passed to ConditionErrorListener as a ParseError, so both paths end with the dialog dismissed.
 */
package com.cymevex.liveweather.Fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cymevex.liveweather.MainActivity;
import com.cymevex.liveweather.adapter.DayForecastAdapter;
import com.cymevex.liveweather.callback.ActivityCallback;
import com.cymevex.liveweather.model.CurrentWeather;
import com.cymevex.liveweather.model.DailyForecast;
import com.cymevex.liveweather.util.LocationUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConditionResponseListener
        implements Response.Listener<String> {
    final HomeWeatherFragment fragment;

    ConditionResponseListener(HomeWeatherFragment paramHomeWeatherFragment) {
        this.fragment = paramHomeWeatherFragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Units, location, wind, atmosphere and astronomy come from channel; condition and
            // forecast come from channel.item.
            JSONObject resultw = new JSONObject(response).getJSONObject("query").getJSONObject("results");
            JSONObject channelw = resultw.getJSONObject("channel");
            JSONObject windw = channelw.getJSONObject("wind");
            JSONObject unitsw = channelw.getJSONObject("units");
            JSONObject itemw = channelw.getJSONObject("item");
            JSONObject conditionw = itemw.getJSONObject("condition");
            JSONObject atmospherew = channelw.getJSONObject("atmosphere");
            JSONObject astronomyw = channelw.getJSONObject("astronomy");
            JSONObject locationw = channelw.getJSONObject("location");
            JSONArray forecastw = itemw.getJSONArray("forecast");
            // Every field is required. A missing key throws JSONException, none of the views
            // below are updated, and it is handled as a failed request.
            this.fragment.currentWeather = new CurrentWeather(unitsw.getString("distance"), unitsw.getString("pressure"), unitsw.getString("speed"), unitsw.getString("temperature"), locationw.getString("city"), locationw.getString("country"), locationw.getString("region"), conditionw.getString("date"), conditionw.getString("text"), windw.getDouble("speed"), windw.getDouble("chill"), windw.getDouble("direction"), atmospherew.getDouble("humidity"), atmospherew.getDouble("pressure"), atmospherew.getDouble("rising"), atmospherew.getDouble("visibility"), conditionw.getInt("temp"), astronomyw.getString("sunrise"), astronomyw.getString("sunset"), conditionw.getInt("code"));
            // Both lists are replaced, not cleared, and receive the same DailyForecast objects in
            // the same order; the More screens serialize dailyList.
            this.fragment.dailyList = new ArrayList();
            this.fragment.dailyItems = new ArrayList();
            for (int i = 0; i < forecastw.length(); i++) {
                JSONObject dailyItem = forecastw.getJSONObject(i);
                this.fragment.dailyList.add(new DailyForecast(dailyItem.getString("date"), dailyItem.getString("day"), dailyItem.getString("text"), dailyItem.getInt("high"), dailyItem.getInt("low"), dailyItem.getInt("code")));
                this.fragment.dailyItems.add(this.fragment.dailyList.get(i));
            }

            // The adapter receives the dailyList object itself, so a later reassignment of the
            // field does not reach this adapter.
            this.fragment.dayAdapter = new DayForecastAdapter(this.fragment.dailyList, this.fragment.h());
            this.fragment.dayRecycler.setLayoutManager(new LinearLayoutManager(this.fragment.h()));
            this.fragment.dayRecycler.setAdapter(this.fragment.dayAdapter);
            this.fragment.dayAdapter.a.a();
            // The image-only conditions listener in b(boolean) uses this callback for
            // setHomeImage.
            this.fragment.callback = ((ActivityCallback) MainActivity.getContext());
            this.fragment.humidityText.setText(String.valueOf(this.fragment.currentWeather.humidity));
            // The timeformate preference passes sunrise and sunset through
            // LocationUtils.formatTime; otherwise the texts are shown as received.
            if (this.fragment.prefs.getBoolean("timeformate", false)) {
                this.fragment.sunriseText.setText(LocationUtils.formatTime(this.fragment.currentWeather.sunrise));
                this.fragment.sunsetText.setText(LocationUtils.formatTime(this.fragment.currentWeather.sunset));
            } else {
                this.fragment.sunriseText.setText(this.fragment.currentWeather.sunrise);
                this.fragment.sunsetText.setText(this.fragment.currentWeather.sunset);
            }
            // Pressure is followed directly by its unit with no space, while wind speed below gets
            // a space.
            this.fragment.pressureText.setText(this.fragment.currentWeather.pressure + this.fragment.currentWeather.pressureUnit);
            // Needs at least one forecast entry, because today's high and low are taken from the
            // first daily item.
            this.fragment.maxTemperatureText.setText(String.valueOf(this.fragment.dailyList.get(0).maxTemp));
            this.fragment.minTemperatureText.setText(String.valueOf(this.fragment.dailyList.get(0).minTemp));
            this.fragment.windSpeedText.setText(this.fragment.currentWeather.windSpeed + " " + this.fragment.currentWeather.speedUnit);
            this.fragment.temperatureText.setText(String.valueOf(this.fragment.currentWeather.temperature));
            this.fragment.summaryText.setText(this.fragment.currentWeather.conditionText);
            this.fragment.willRainText.setText(String.valueOf(this.fragment.currentWeather.windChill));
            // The drawable is looked up by name: "a" plus the condition code, so code 32 resolves
            // "a32" in this package, and both icons get the same id.
            int icon = this.fragment.i().getIdentifier("a" + String.valueOf(this.fragment.currentWeather.conditionCode), "drawable", this.fragment.h().getPackageName());
            this.fragment.precipIcon.setImageResource(icon);
            this.fragment.weatherIcon.setImageResource(icon);
            // The wind text is the compass point of the wind direction.
            this.fragment.windText.setText(LocationUtils.getWindDirection(this.fragment.currentWeather.windDirection, this.fragment.h()));
            // Precipitation always shows this fixed text; nothing from the response feeds it.
            this.fragment.precipitationText.setText("0.0 in");
            // Dismissed after every view is set; a parse failure above dismisses it in the catch.
            this.fragment.progressDialog.dismiss();
            // The banner is looked up again on every response before an ad is requested;
            // AdLoadedListener reveals it once the ad has loaded.
            this.fragment.adView = ((AdView) this.fragment.rootView.findViewById(R.id.banner_AdView));
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("75882426A4C58C10F8B6E911B178BB21").build();
            this.fragment.adView.loadAd(adRequest);
            this.fragment.adView.setAdListener(new AdLoadedListener(this.fragment));
        } catch (JSONException e) {
            e.printStackTrace();
            // Wrapping the JSONException in a ParseError sends it down the same dismiss-and-toast
            // path as a network failure.
            new ConditionErrorListener(this.fragment).onErrorResponse(new ParseError(e));
        }
    }
}
