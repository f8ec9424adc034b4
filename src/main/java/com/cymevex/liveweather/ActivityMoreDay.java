/*
 * Shows the per-day forecast page: onCreate inflates the layout, decodes two JSON lists from the
 * launching intent with Gson and hands both to one DayDetailsAdapter behind the list view, so both
 * extras must be set before the activity starts.
 */
package com.cymevex.liveweather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevex.liveweather.adapter.DayDetailsAdapter;
import com.cymevex.liveweather.model.DailyForecast;
import com.cymevex.liveweather.model.HourlyForecast;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists one row per forecast day, from the hourly list in the "data" extra and the daily list in
 * the "hour" extra.
 */
public class ActivityMoreDay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_day);
        Gson gson = new Gson();
        // Anonymous TypeToken subclasses keep the generic element type, so Gson builds
        // HourlyForecast and DailyForecast objects instead of maps.
        Type hourType = new TypeToken<ArrayList<HourlyForecast>>() {
        }.getType();
        Type dayType = new TypeToken<ArrayList<DailyForecast>>() {
        }.getType();
        ArrayList<HourlyForecast> hours = gson.fromJson(getIntent().getStringExtra("data"), hourType);
        ArrayList<DailyForecast> days = gson.fromJson(getIntent().getStringExtra("hour"), dayType);
        ((ListView) findViewById(R.id.lv_more_day)).setAdapter(new DayDetailsAdapter(this, hours, days));
    }
}
