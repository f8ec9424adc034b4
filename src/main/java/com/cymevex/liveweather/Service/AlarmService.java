/*
 * Posts one weather notification per location on every start: the saved locations and the unit
 * choice come from the "session" preferences, then a Volley request is queued for the current
 * position when "curruntlocation" is set and for each saved location. The local WeatherRequest
 * class builds each request, and its listener parses the JSON channel into a CurrentWeather and
 * posts a notification keyed by the location's position that opens MainActivity at that position.
 * The latitude, longitude, address and locationIndex fields are overwritten for each location in
 * turn, so build takes them as parameters and the listener reads those parameters instead of the
 * fields.
 */
package com.cymevex.liveweather.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.IBinder;
import android.support.v4.app.aa;
import android.support.v4.app.ai;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevex.liveweather.MainActivity;
import com.cymevex.liveweather.MyApplication;
import com.cymevex.liveweather.model.CurrentWeather;
import com.cymevex.liveweather.model.SavedLocation;
import com.cymevex.liveweather.util.LocationUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmService extends Service {
    SharedPreferences sessionPrefs;
    LocationTracker locationTracker;
    RequestQueue requestQueue;
    Gson gson;
    int locationIndex;
    /**
     * Unit letter sent as u= in the query, "c" unless the "temprature" preference is true; the
     * other three strings are rewritten for each location before its request is built.
     */
    String latitude, longitude, address, temperatureUnit = "c";
    ArrayList<SavedLocation> savedLocations;
    /**
     * Set by each response listener just before it builds that location's notification.
     */
    CurrentWeather weatherData;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        gson = new Gson();
        savedLocations = new ArrayList<>();
        // Mode 0 is Context.MODE_PRIVATE; LockScreen and NotificationService read the same
        // "session" file and keys.
        sessionPrefs = getSharedPreferences("session", 0);
        requestQueue = Volley.newRequestQueue(this);
        Type type = new TypeToken<ArrayList<SavedLocation>>() {
        }.getType();
        // "data" holds the saved list as Gson JSON; with nothing stored, the empty default makes
        // fromJson return null, which the check before the loop below handles.
        savedLocations = this.gson.fromJson(sessionPrefs.getString("data", ""), type);

        boolean temp = sessionPrefs.getBoolean("temprature", false);
        if (temp) {
            temperatureUnit = "f";
        }

        // Each location gets its own request, which keeps its query, address and position.
        final class WeatherRequest {
            /**
             * Appends the position to LocationUtils.QUERY_URL as "(latitude,longitude)" in double
             * quotes, then a closing parenthesis and the unit clause, so 21.1 and 72.8 in Celsius
             * end the URL with "(21.1,72.8)") and u='c'. The parameters shadow the same-named
             * fields, which keeps each listener on its own location after the caller moves on to
             * the next one.
             */
            StringRequest build(final String latitude, final String longitude, final String address, final int locationIndex) {
        return new StringRequest(com.cymevex.liveweather.util.LocationUtils.QUERY_URL + "\"(" + latitude + "," + longitude + ")\") and u='" + temperatureUnit + "'", new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                // response contains weather data
                try {
                    // The path query, results, channel and every object read below must exist; a
                    // missing key throws JSONException, which is only logged, so that location
                    // gets no notification on this run.
                    JSONObject json = new JSONObject(response).getJSONObject("query").getJSONObject("results").getJSONObject("channel");
                    JSONObject wind = json.getJSONObject("wind");
                    JSONObject units = json.getJSONObject("units");
                    JSONObject item = json.getJSONObject("item");
                    JSONObject condition = item.getJSONObject("condition");
                    JSONObject atmosphere = json.getJSONObject("atmosphere");
                    JSONObject astronomy = json.getJSONObject("astronomy");
                    JSONObject location = json.getJSONObject("location");
                    JSONArray forecast = item.getJSONArray("forecast");
                    final String desPart1 = condition.getString("date");
                    final String desPart2 = condition.getString("text");
                    // getDouble and getInt also accept numbers sent as JSON strings, and a value
                    // that cannot be converted throws JSONException just like a missing key.
                    weatherData = new CurrentWeather(units.getString("distance"),
                            units.getString("pressure"),
                            units.getString("speed"),
                            units.getString("temperature"),
                            location.getString("city"),
                            location.getString("country"),
                            location.getString("region"),
                            desPart1,
                            desPart2,
                            wind.getDouble("speed"),
                            wind.getDouble("chill"),
                            wind.getDouble("direction"),
                            atmosphere.getDouble("humidity"),
                            atmosphere.getDouble("pressure"),
                            atmosphere.getDouble("rising"),
                            atmosphere.getDouble("visibility"),
                            condition.getInt("temp"),
                            astronomy.getString("sunrise"),
                            astronomy.getString("sunset"),
                            condition.getInt("code"));


                    // FLAG_ACTIVITY_NEW_TASK is required because a service has no activity task of
                    // its own to start MainActivity in.
                    Intent intent = new Intent(AlarmService.this,MainActivity. class);
                    // Position 0 is the current location while it is on; saved locations follow it,
                    // matching locationIndex below.
                    intent.putExtra("position",locationIndex);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The request code is the position, so each location keeps its own pending
                    // intent; FLAG_CANCEL_CURRENT replaces that location's earlier one.
                    PendingIntent contentIntent = PendingIntent.getActivity(AlarmService.this, locationIndex,intent,
                            PendingIntent.FLAG_CANCEL_CURRENT);

                    Resources resources = getResources();
                    // The drawable is named "a" plus the condition code, so code 32 looks up
                    // "a32"; getIdentifier returns 0 when no drawable has that name.
                    final int iconResId = resources.getIdentifier("a" + String.valueOf(weatherData.conditionCode), "drawable",
                            MyApplication.getAppContext().getPackageName());

                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // One ID per location, so every location's notification shows and the next run
                    // updates it
                    int notifyID = 1100 + locationIndex;
                    aa.d mBuilder =
                            new aa.d(AlarmService.this);
                    mBuilder.d = contentIntent;
                    // Set Title
                    mBuilder.a(address);
                    mBuilder.b(Notification.FLAG_AUTO_CANCEL);
                    mBuilder.b(weatherData.temperature + "(" + weatherData.conditionText + ")");
                    mBuilder.F.defaults = Notification.DEFAULT_ALL;
                    mBuilder.F.flags |= Notification.FLAG_SHOW_LIGHTS;

                    // Issue the notification
                    Notification builtNotification = mBuilder.a(iconResId).a();
                    notificationManager.notify(notifyID, builtNotification);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                ai.a(AlarmService.this).a();
            }
        });
            }
        }

        // The current position takes index 0; LocationTracker reads the last known position once
        // when constructed, and its getters give 0.0 for both coordinates when none was found.
        if (sessionPrefs.getBoolean("curruntlocation", false)) {
            locationTracker = new LocationTracker(this);
            latitude = String.valueOf(locationTracker.getLatitude());
            longitude = String.valueOf(locationTracker.getLongitude());
            locationIndex = 0;
            // This address becomes the notification title in the listener.
            address = LocationUtils.getCityName(AlarmService.this, locationTracker.getLatitude(), locationTracker.getLongitude());
            final StringRequest weatherRequest = new WeatherRequest().build(latitude, longitude, address, locationIndex);
            // The thread only adds the request to the queue; Volley runs the network call on its
            // own threads and calls the listener when it finishes.
            Thread thread = (new Thread(new Runnable() {
                @Override
                public final void run() {
                    requestQueue.add(weatherRequest);
                }
            }));
            thread.start();
        }

        if (savedLocations != null && savedLocations.size() > 0) {
            for (int i = 0; i < savedLocations.size(); i++) {
                latitude = String.valueOf(savedLocations.get(i).latitude);
                longitude = String.valueOf(savedLocations.get(i).longitude);
                address = savedLocations.get(i).name;
                // Saved entries follow the current location's 0 only while it is on, as the pages do.
                locationIndex = sessionPrefs.getBoolean("curruntlocation", false) ? i + 1 : i;
                // With the current location on and two saved entries, the loop gives positions 1
                // and 2, so notification IDs 1101 and 1102 and request codes 1 and 2; with it off
                // they are 0 and 1, and IDs 1100 and 1101.
                final StringRequest weatherRequest = new WeatherRequest().build(latitude, longitude, address, locationIndex);
                Thread thread = (new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        requestQueue.add(weatherRequest);
                    }
                }));
                thread.start();
            }
        }
        return START_STICKY;
    }
}
