/*
 * Drives MainActivity's weather page under Robolectric and compares what it shows with what the
 * server returns for Paris. start places the device at Paris and fetches the current conditions
 * first. open launches the activity and waits until the page is filled, and assertShows rebuilds
 * every displayed value from a server reply through expected. Two tests cover options (Fahrenheit,
 * 12-hour time, a German default locale) and two point the app's URLs away from usable replies to
 * check the error path. Text is compared as the strings the views hold, icons as drawable resource
 * names.
 */
package com.cymevex.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.util.LocationUtils;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {
    /**
     * Set by start, so each test calls start before it reads or writes options.
     */
    private SharedPreferences prefs;

    @Test
    public void forecastThenConditionsFillThePage() throws Exception {
        JSONObject before = start();
        View page = open();
        ViewGroup hours = page.findViewById(R.id.rvHour);
        // The forecast is asked with the coordinates rounded to two decimals, and the hourly row
        // must hold one child per entry of its "list".
        int entries = get(LocationUtils.FORECAST_URL + "?lat=48.86&lon=2.35").getJSONArray("list").length();
        assertEquals(entries, hours.getChildCount());
        assertShows(page, before, "c");
        assertEquals("C", text(page, R.id.tv_unit));
        // The looked-up time zone id is stored under "mytimezone".
        assertEquals("Europe/Paris", prefs.getString("mytimezone", ""));
        assertTrue(text(page, R.id.tvHour).matches("\\d{1,2}:\\d\\d"));
        // The date must read as a word, a dot, then month, day and a four-digit year separated by
        // slashes.
        assertTrue(text(page, R.id.tvDate).matches("\\w+\\.\\d{1,2}/\\d{1,2}/\\d{4}"));
        // cloud cover is the forecast's current entry's, as the page hands it to More hours
        page.findViewById(R.id.llMoreHour).performClick();
        // Clicking More hours starts an activity whose "data" extra is the hourly list as a JSON
        // array; the page's cloud cover must equal its first entry plus "%".
        String hourly = shadowOf((Activity) page.getContext()).getNextStartedActivity().getStringExtra("data");
        assertEquals(new JSONArray(hourly).getJSONObject(0).getInt("cloudCover") + "%", text(page, R.id.tvCloudCover));
    }

    @Test
    public void fahrenheitAndTwelveHourTimesWithDecimalComma() throws Exception {
        start();
        prefs.edit().putBoolean("temprature", true).putBoolean("timeformate", true).commit();
        Locale locale = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma; the previous default is restored in finally
        // so later tests keep their usual locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Fetched after the options are set but before the page opens, so it is the earlier
            // reply for the Fahrenheit check.
            JSONObject before = conditions("f");
            View page = open();
            assertEquals("F", text(page, R.id.tv_unit));
            assertShows(page, before, "f");
            // the forecast is asked with a decimal point and fills the hourly row
            assertTrue(((ViewGroup) page.findViewById(R.id.rvHour)).getChildCount() > 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void failedRequestSaysNetworkNotFound() throws Exception {
        start();
        // Only the host part is swapped, and Host.start rewrites any http host back to the server,
        // so the next start undoes this without a finally.
        LocationUtils.FORECAST_URL = LocationUtils.FORECAST_URL.replaceFirst("//[^/]+", "//127.0.0.1:1");
        LocationUtils.QUERY_URL = LocationUtils.QUERY_URL.replaceFirst("//[^/]+", "//127.0.0.1:1");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Passes once the "Network Not Found" toast has been shown and the latest dialog is no
        // longer showing.
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast("Network Not Found")
                && !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void unreadableRepliesEndLikeFailedOnes() throws Exception {
        start();
        String forecast = LocationUtils.FORECAST_URL, query = LocationUtils.QUERY_URL;
        // the promoted-apps list answers, but it is neither a forecast nor conditions
        LocationUtils.FORECAST_URL = MainActivity.productsUrl;
        // The query text is appended to QUERY_URL, so "?q=" turns it into a parameter of the
        // products address.
        LocationUtils.QUERY_URL = MainActivity.productsUrl + "?q=";
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(Host.idleUntil(() -> ShadowToast.showedToast("Network Not Found")
                    && !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            LocationUtils.FORECAST_URL = forecast;
            LocationUtils.QUERY_URL = query;
        }
    }

    private JSONObject start() throws Exception {
        // Host.start fixes the device at the same coordinates that conditions asks for.
        prefs = Host.start(48.8566, 2.3522).getSharedPreferences("session", 0);
        return conditions("c");
    }

    /** Launches the home screen; waits until its weather page, clock and home icon are filled. */
    private View open() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup pager = a.findViewById(R.id.pager);
        // The last child the pager holds is taken as the page under test.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        // Waits for all four: the dialog closed, a saved time zone, a home icon and the hour text;
        // idleUntil returns false after 15 seconds.
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()
                && prefs.contains("mytimezone") && icon(page.getRootView(), R.id.ivHome) != null
                && text(page, R.id.tvHour).length() > 0));
        return page;
    }

    /** The page shows the server's answer as it was before the page asked or after. */
    private void assertShows(View page, JSONObject before, String unit) throws Exception {
        // The order here must match the list that expected builds.
        List<String> shown = Arrays.asList(text(page, R.id.tvTemperature), text(page, R.id.tvSummary),
                text(page, R.id.tvHumidity), text(page, R.id.tvPressure), text(page, R.id.tvWind),
                text(page, R.id.tvSunrise), text(page, R.id.tvSunset), text(page, R.id.tvMaxTemperature),
                text(page, R.id.tvMinTemperature), days(page.findViewById(R.id.rvDay)),
                icon(page, R.id.ivWeatherHome), icon(page, R.id.ivPrecipType),
                icon(page.getRootView(), R.id.ivHome));
        // The server may answer differently once the page has asked, so a mismatch with the
        // earlier reply is checked again against a fresh one, and the test fails only if both
        // differ.
        if (!shown.equals(expected(before, unit))) {
            assertEquals(expected(conditions(unit), unit), shown);
        }
    }

    private List<String> expected(JSONObject channel, String unit) throws Exception {
        JSONObject item = channel.getJSONObject("item");
        JSONObject now = item.getJSONObject("condition");
        JSONObject today = item.getJSONArray("forecast").getJSONObject(0);
        JSONObject air = channel.getJSONObject("atmosphere");
        JSONObject sun = channel.getJSONObject("astronomy");
        // Only the Fahrenheit test passes "f", and it also turns on 12-hour time, so the unit also
        // selects the sunrise and sunset format.
        boolean twelve = unit.equals("f");
        int code = now.getInt("code");
        // Humidity and pressure go through getDouble, so humidity 65 is expected as "65.0", and
        // pressure is followed by the channel's pressure unit.
        return Arrays.asList(now.getString("temp"), now.getString("text"), "" + air.getDouble("humidity"),
                air.getDouble("pressure") + channel.getJSONObject("units").getString("pressure"),
                LocationUtils.getWindDirection(channel.getJSONObject("wind").getDouble("direction"), null),
                twelve ? LocationUtils.formatTime(sun.getString("sunrise")) : sun.getString("sunrise"),
                twelve ? LocationUtils.formatTime(sun.getString("sunset")) : sun.getString("sunset"),
                today.getString("high"), today.getString("low"), days(item.getJSONArray("forecast")),
                "a" + code, "a" + code, name(LocationUtils.getWeatherImage(code)));
    }

    /** The daily list's day names. */
    private static String days(ViewGroup list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(text(list.getChildAt(i), R.id.tvDayItem)).append(' ');
        }
        return names.toString();
    }

    /** The full names of the service's forecast days, from their dates. */
    private static String days(JSONArray forecast) throws Exception {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < forecast.length(); i++) {
            // Both formats use Locale.US, so parsing and the English day names do not depend on
            // the default locale, which one test sets to German.
            Date date = new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(forecast.getJSONObject(i).getString("date"));
            names.append(new SimpleDateFormat("EEEE", Locale.US).format(date)).append(' ');
        }
        return names.toString();
    }

    private JSONObject conditions(String unit) throws Exception {
        // Asks for the coordinates start uses, in the given unit, and returns the channel object
        // that expected reads.
        return get(LocationUtils.QUERY_URL + "\"(48.8566,2.3522)\") and u='" + unit + "'")
                .getJSONObject("query").getJSONObject("results").getJSONObject("channel");
    }

    private static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(Uri.encode(url, ":/?&=%#+,;@$[]")).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String icon(View root, int id) {
        ImageView view = root.findViewById(id);
        // Null when the view has no drawable; otherwise the entry name of the resource it was
        // created from, e.g. home_sun.
        return view.getDrawable() == null ? null : name(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private static String name(int resource) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resource);
    }
}
