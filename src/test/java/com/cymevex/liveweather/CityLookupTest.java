/*
 * Robolectric tests of the city search: search opens FirstActivity once through its launcher
 * entry, types a name and clicks search. One test fetches the same forecast the screen requested
 * and checks each row's twelve fields against it, text for text; the other checks the toasts for a
 * blank name and for a lookup that fails.
 */
package com.cymevex.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.util.LocationUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class CityLookupTest {
    private FirstActivity activity;

    @Test
    public void typedCityListsForecastEntriesWithAllFields() throws Exception {
        long now = System.currentTimeMillis();
        search("London");
        ViewGroup rows = activity.findViewById(R.id.recycler_view);
        // Rows arrive after the network reply, so the test waits for the first row before reading
        // the list.
        assertTrue(Host.idleUntil(() -> rows.getChildCount() > 0));
        // the forecast the screen asked for: ten entries from the device's local time
        JSONArray list = get(LocationUtils.FORECAST_URL + "?q=London&cnt=10&start="
                + (TimeZone.getDefault().getOffset(now) + now) / 1000).getJSONArray("list");
        List<String> shown = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        // Read in the same order as the expected strings built below, so the two lists compare row
        // by row.
        int[] fields = {R.id.tv_time, R.id.tv_temp, R.id.tv_mintemp, R.id.tv_maxtemp, R.id.tv_pressure,
            R.id.tv_sealevel, R.id.tv_grndlevel, R.id.tv_humidity, R.id.tv_type, R.id.tv_desc, R.id.tv_speed,
            R.id.tv_degree};
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int field : fields) {
                row.append(((TextView) rows.getChildAt(i).findViewById(field)).getText()).append('|');
            }
            shown.add(row.toString());
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            JSONObject main = entry.getJSONObject("main");
            JSONObject weather = entry.getJSONArray("weather").getJSONObject(0);
            JSONObject wind = entry.getJSONObject("wind");
            // Numbers go through Double.toString, so a temperature of 280 must show as "280.0";
            // the screen has to print the raw values, not rounded ones.
            expected.add(entry.getString("dt_txt") + "|" + main.getDouble("temp") + "|" + main.getDouble("temp_min")
                    + "|" + main.getDouble("temp_max") + "|" + main.getDouble("pressure") + "|"
                    + main.getDouble("sea_level") + "|" + main.getDouble("grnd_level") + "|" + main.getInt("humidity")
                    + "|" + weather.getString("main") + "|" + weather.getString("description") + "|"
                    + wind.getDouble("speed") + "|" + wind.getDouble("deg") + "|");
        }
        assertEquals(10, shown.size());
        assertEquals(expected, shown);
    }

    @Test
    public void blankNameAndFailedRequestAreToasted() {
        // Checked without waiting, so a blank name must be refused before any request is made.
        search("");
        assertEquals("Please Valid City Name or Address", ShadowToast.getTextOfLatestToast());
        search("Atlantis");
        // The failed lookup answers later, so the test polls, and the toast text must match
        // exactly, trailing space included.
        assertTrue(Host.idleUntil(() -> "Please Try Again ".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Opens the screen from its launcher entry, one of the two the package has. */
    private void search(String city) {
        // JUnit makes a new instance for each test, so each test opens the screen once and reuses
        // it for later searches.
        if (activity == null) {
            Application app = Host.start(51.5074, -0.1278);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<String> entries = new ArrayList<>();
            for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
                entries.add(entry.activityInfo.name);
            }
            String lookup = FirstActivity.class.getName();
            // Compared as sets, so the order in which the package manager lists the two entries
            // does not matter.
            assertEquals(new HashSet<>(Arrays.asList(SettingActivity.class.getName(), lookup)), new HashSet<>(entries));
            activity = Robolectric.buildActivity(FirstActivity.class, launcher.setClassName(app, lookup)).setup().get();
        }
        ((EditText) activity.findViewById(R.id.edittext_area)).setText(city);
        activity.findViewById(R.id.search_button).performClick();
    }

    private static JSONObject get(String url) throws Exception {
        // Uri.encode escapes what a URL cannot carry, so a space becomes %20, but it leaves the
        // listed separators alone so the query keeps its structure.
        try (InputStream in = new URL(Uri.encode(url, ":/?&=%#+,;@$[]")).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
