package com.cymevex.liveweather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.a.e;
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
        e gson = new e();
        Type hourType = new com.google.a.c.a<ArrayList<HourlyForecast>>() {
        }.b;
        Type dayType = new com.google.a.c.a<ArrayList<DailyForecast>>() {
        }.b;
        ArrayList<HourlyForecast> hours = gson.a(getIntent().getStringExtra("data"), hourType);
        ArrayList<DailyForecast> days = gson.a(getIntent().getStringExtra("hour"), dayType);
        ((ListView) findViewById(R.id.lv_more_day)).setAdapter(new DayDetailsAdapter(this, hours, days));
    }
}
