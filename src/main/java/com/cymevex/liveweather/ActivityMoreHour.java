/*
 * Shows the hourly detail page: onCreate decodes the hourly list from the launching intent with
 * Gson and gives it to a ForecastDetailAdapter on the list view.
 */
package com.cymevex.liveweather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevex.liveweather.adapter.ForecastDetailAdapter;
import com.cymevex.liveweather.model.HourlyForecast;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists every hourly forecast entry, passed as JSON in the "data" extra, with its details.
 */
public class ActivityMoreHour extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_hour);
        Type type = new TypeToken<ArrayList<HourlyForecast>>() {
        }.getType();
        // Gson returns null for a null string, so a launch without the "data" extra hands the
        // adapter a null list.
        ArrayList<HourlyForecast> hours = new Gson().fromJson(getIntent().getStringExtra("data"), type);
        ((ListView) findViewById(R.id.lv_more_hour)).setAdapter(new ForecastDetailAdapter(hours, this));
    }
}
