package com.cymevex.liveweather.util;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.Service.LockScreen;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The weather services' addresses and the conversions the screens share. The addresses are not
 * final, so a run can point them at other servers.
 */
public class LocationUtils {
    /** Forecast list; callers append "?lat=..&lon=.." or "?q=<city>". */
    public static String FORECAST_URL = "http://api.forecast.example/data/2.5/forecast";
    /** Conditions query; callers append "\"(lat,lng)\") and u='c'" or u='f'. */
    public static String QUERY_URL = "http://query.weather.example/v1/public/yql?format=json&q=select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=";
    /** Time zone lookup; callers append "lat,lng&timestamp=<seconds>". */
    public static String TIMEZONE_URL = "http://maps.timezone.example/maps/api/timezone/json?location=";

    private static final String[] COMPASS_POINTS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    public LocationUtils(Context context) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The city the device's geocoder names for the coordinates, or "" when it names none.
     */
    public static String getCityName(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns a 24-hour "H:mm" time into 12-hour time, so "14:30" gives "2:30 PM". Any other text is
     * returned as it is.
     */
    public static String formatTime(String time) {
        try {
            return new SimpleDateFormat("h:mm a").format(new SimpleDateFormat("H:mm").parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * The compass point, out of 16, of a wind direction in degrees: 0 is "N", 90 "E", 200 "SSW".
     */
    public static String getWindDirection(double degrees, Context context) {
        int point = (int) Math.round((degrees % 360 + 360) % 360 / 22.5) % 16;
        return COMPASS_POINTS[point];
    }

    /**
     * The home icon for a condition code: storm, snow, rain, cloud (fog and wind too) or sun.
     */
    public static int getWeatherImage(int code) {
        switch (code) {
            case 0: case 1: case 2: case 3: case 4: case 37: case 38: case 39: case 45: case 47:
                return R.drawable.home_storm;
            case 5: case 6: case 7: case 8: case 10: case 13: case 14: case 15: case 16: case 17: case 18:
            case 25: case 41: case 42: case 43: case 46:
                return R.drawable.home_snow;
            case 9: case 11: case 12: case 35: case 40:
                return R.drawable.home_rain;
            case 19: case 20: case 21: case 22: case 23: case 24: case 26: case 27: case 28: case 29: case 30:
            case 44:
                return R.drawable.home_cloud;
            default:
                return R.drawable.home_sun;
        }
    }

    public static boolean isLockScreenEnabled(Context context) {
        return context.getSharedPreferences("session", 0).getBoolean("lock", false);
    }

    public static void stopLockScreen(Context context) {
        context.stopService(new Intent(context, LockScreen.class));
    }
}
