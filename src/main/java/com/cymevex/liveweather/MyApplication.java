/*
 * Runs at process start. It keeps the application context in a static field for getAppContext,
 * sets first-launch defaults in the "session" preferences, and decodes the saved location list
 * from the "data" key with Gson.
 */
package com.cymevex.liveweather;

import a.a.a.a.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.b.b;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevex.liveweather.model.SavedLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class MyApplication extends b {
    ArrayList<SavedLocation> locations;
    public static Context appContext;
    SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();

        c.a(this, new com.crashlytics.android.a_2());

        locations = new ArrayList<>();
        prefs = getSharedPreferences("session", 0);
        // "curruntlocation" is set to true only when "init" is still absent; "init" is then
        // written as true on every start, so later launches skip this branch.
        if (!prefs.getBoolean("init", false)) {
            prefs.edit().putBoolean("curruntlocation", true).apply();
        }
        prefs.edit().putBoolean("init", true).apply();
        MyApplication.appContext = getApplicationContext();

        Type listType = new TypeToken<ArrayList<SavedLocation>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson returns null for the empty default string, so on a first run locations ends up null
        // and the branch below stores the JSON text for null under "data".
        locations = gson.fromJson(prefs.getString("data", ""), listType);
        if (locations == null) {
            prefs.edit().putString("data", gson.toJson(locations)).apply();
        }
    }

    public static Context getAppContext() {
        return MyApplication.appContext;
    }
}
