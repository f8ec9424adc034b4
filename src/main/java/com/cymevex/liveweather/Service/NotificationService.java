/*
 * Keeps one ongoing weather notification, ID 1122, with temperature, condition, place and update
 * time for one location. Each start reads the saved locations and the unit preference from
 * "session". It picks the current position when "curruntlocation" is set, otherwise the first
 * saved location, sets the latitude, longitude and address fields, and queues a request from the
 * local WeatherRequest class. The URL takes the coordinates when it is built, while the listener
 * reads address, temperatureSuffix and sessionPrefs from the fields when the response arrives,
 * parses the JSON channel into CurrentWeather and fills a custom RemoteViews layout.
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
import android.widget.RemoteViews;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevex.liveweather.MainActivity;
import com.cymevex.liveweather.MyApplication;
import com.cymevex.liveweather.model.CurrentWeather;
import com.cymevex.liveweather.model.SavedLocation;
import com.cymevex.liveweather.util.LocationUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {
    SharedPreferences sessionPrefs;
    LocationTracker locationTracker;
    RequestQueue requestQueue;
    Gson gson;
    /**
     * Status-bar icon chosen from the temperature; the condition icon in the listener is a
     * separate local with the same name.
     */
    int iconResId;
    /**
     * temperatureSuffix holds the degree sign and unit letter appended to the temperature in the
     * notification text.
     */
    String latitude, longitude, address, temperatureUnit = "c", temperatureSuffix;
    ArrayList<SavedLocation> savedLocations;
    CurrentWeather weatherData;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        gson = new Gson();
        savedLocations = new ArrayList<>();
        sessionPrefs = getSharedPreferences("session", 0);
        requestQueue = Volley.newRequestQueue(this);
        Type type = new TypeToken<ArrayList<SavedLocation>>() {
        }.getType();
        savedLocations = this.gson.fromJson(sessionPrefs.getString("data", ""), type);

        // Both branches set the unit and the suffix, so a changed preference applies from the next
        // start.
        boolean temp = sessionPrefs.getBoolean("temprature", false);
        if (temp) {
            temperatureUnit = "f";
            temperatureSuffix = "\u00B0F";
        } else {
            temperatureUnit = "c";
            temperatureSuffix = "\u00B0C";
        }
        // Built once the location is known, so the query carries its coordinates.
        final class WeatherRequest {
            /**
             * Reads the latitude and longitude fields at call time, so they must be set first; the
             * URL ends like AlarmService's, for example "(21.1,72.8)") and u='f' for Fahrenheit.
             */
            StringRequest build() {
        return new StringRequest(com.cymevex.liveweather.util.LocationUtils.QUERY_URL + "\"(" + latitude + "," + longitude + ")\") and u='" + temperatureUnit + "'", new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                // response contains weather data
                    try {
                        // A missing key or an unconvertible value throws JSONException, which is
                        // only logged, leaving the previous notification unchanged.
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
                        // getDouble and getInt also accept numbers sent as JSON strings.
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

                        // custom layout for the notification
                        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);
                        Intent intent = new Intent(NotificationService.this, MainActivity.class);
                        // CLEAR_TOP together with NEW_TASK brings an existing MainActivity forward
                        // and closes activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 0 and no flags, so MainActivity opens with no position
                        // extra.
                        PendingIntent contentIntent = PendingIntent.getActivity(NotificationService.this, 0, intent, 0);

                        aa.d mBuilder =
                                new aa.d(NotificationService.this);
// The icon displayed in the notification bar
                        if (weatherData.temperature < 0) {
                            // The status-bar icon is chosen by temperature, so 23 gives "f23" and
                            // below zero the prefix is "ft" before the unsigned number, so -5 gives
                            // "ft5"; getIdentifier returns 0 if the drawable is missing.
                            Resources resources = getResources();
                            iconResId = resources.getIdentifier("ft" + String.valueOf(-weatherData.temperature), "drawable",
                                    MyApplication.getAppContext().getPackageName());
                        } else {
                            Resources resources = getResources();
                            iconResId = resources.getIdentifier("f" + String.valueOf(weatherData.temperature), "drawable",
                                    MyApplication.getAppContext().getPackageName());
                        }
                        mBuilder.a(iconResId);
                        mBuilder.b(Notification.FLAG_AUTO_CANCEL);
                        mBuilder.d = contentIntent;
                        mBuilder.F.contentView = contentView;
                        mBuilder.b(Notification.FLAG_ONGOING_EVENT);
                        // Temperature 23 in Celsius with condition "Sunny" shows 23°C (Sunny);
                        // tv_address_second gets the address field as it stands when the response
                        // arrives.
                        contentView.setTextViewText(R.id.tv_temperature_second, weatherData.temperature + temperatureSuffix + " (" + weatherData.conditionText + ")");
                        contentView.setTextViewText(R.id.tv_address_second, address);
                        Resources resources = getResources();
                        // This local shadows the field: the condition icon, "a" plus the condition
                        // code, goes into both image views, while the field holds the temperature
                        // icon.
                        final int iconResId = resources.getIdentifier("a" + String.valueOf(weatherData.conditionCode), "drawable",
                                MyApplication.getAppContext().getPackageName());
                        contentView.setImageViewResource(R.id.iv_large_weather, iconResId);
                        contentView.setImageViewResource(R.id.iv_small_weather, iconResId);

                        final Calendar c = Calendar.getInstance();
                        // The hour is unpadded and the minute is padded to two digits, so 9 hours
                        // and 5 minutes gives "9:05"; when "timeformate" is true, the string goes
                        // through LocationUtils.formatTime first.
                        String time = c.get(Calendar.HOUR_OF_DAY) + ":" +
                                String.format("%02d", c.get(Calendar.MINUTE));
                        boolean timeFormate = sessionPrefs.getBoolean("timeformate", false);
                        if (timeFormate) {
                            contentView.setTextViewText(R.id.tv_time_system, LocationUtils.formatTime(time));
                        } else {
                            contentView.setTextViewText(R.id.tv_time_system, time);
                        }
                        // showing the notification
                        Notification notification = (Notification) mBuilder.a();
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        // FLAG_NO_CLEAR keeps clear-all from removing the notification; the plain
                        // assignment leaves it as the only flag in flags.
                        notification.flags = Notification.FLAG_NO_CLEAR;
                        // A fixed ID, so each run replaces the one notification instead of adding
                        // another.
                        manager.notify(1122, notification);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                ai.a(NotificationService.this).a();
            }
        });
            }
        }

        // The current position wins over saved locations; LocationTracker gives 0.0 coordinates
        // when it found none.
        if (sessionPrefs.getBoolean("curruntlocation", false)) {
            locationTracker = new LocationTracker(this);
            latitude = String.valueOf(locationTracker.getLatitude());
            longitude = String.valueOf(locationTracker.getLongitude());
            try {
                // If the city lookup throws, address keeps its earlier value and the request is
                // still sent.
                address = LocationUtils.getCityName(NotificationService.this, locationTracker.getLatitude(), locationTracker.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
            final StringRequest weatherRequest = new WeatherRequest().build();
            // The thread only adds the request; Volley does the network call on its own threads.
            Thread thread = (new Thread(new Runnable() {
                @Override
                public final void run() {
                    requestQueue.add(weatherRequest);
                }
            }));
            thread.start();
        } else {
            // Only the first saved location is shown; with none saved and the current location
            // off, nothing is queued and any earlier notification stays.
            if (savedLocations != null && !savedLocations.isEmpty()) {
                latitude = String.valueOf(savedLocations.get(0).latitude);
                longitude = String.valueOf(savedLocations.get(0).longitude);
                address = savedLocations.get(0).name;
                final StringRequest weatherRequest = new WeatherRequest().build();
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
