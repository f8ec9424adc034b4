/*
 * Shows the saved places: onCreate reads the JSON list kept under "data" in the private "session"
 * preferences, decodes it with Gson into SavedLocation objects and binds it to a vertical
 * RecyclerView through LocationAdapter, while the add icon opens the search screen.
 */
package com.cymevex.liveweather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevex.liveweather.adapter.LocationAdapter;
import com.cymevex.liveweather.model.SavedLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The saved locations, each opening its page or deleted after a confirmation, and the way to add
 * one.
 */
public class ActivityMyLocation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        Type type = new TypeToken<ArrayList<SavedLocation>>() {
        }.getType();
        // The empty-string default covers a run with no saved list, and Gson answers empty input
        // with null rather than an empty list.
        ArrayList<SavedLocation> locations = new Gson().fromJson(getSharedPreferences("session", MODE_PRIVATE).getString("data", ""), type);
        RecyclerView locationList = (RecyclerView) findViewById(R.id.rv_my_location);
        locationList.setLayoutManager(new LinearLayoutManager(this));
        // Swaps that null for an empty list so the adapter always gets a list; the saved list is
        // read only here, once per onCreate.
        locationList.setAdapter(new LocationAdapter(true, locations != null ? locations : new ArrayList<SavedLocation>(), this));
        findViewById(R.id.iv_add_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMyLocation.this, ActivitySearchLOcation.class));
            }
        });
    }
}
