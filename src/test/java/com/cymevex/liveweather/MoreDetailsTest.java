/*
 * Checks the hourly and daily detail screens opened from MainActivity's weather page, and the
 * page's share and rate buttons. open() starts the app and sets the app field, which the other
 * helpers and assertions need. more() opens the home screen, fetches the same forecast the page
 * requested, and stores its entries in a field that both list tests compare against. It then waits
 * for the page's wait dialog to close, taps a button and builds the screen that button started.
 * get() fetches a URL and parses the body as JSON.
 */
package com.cymevex.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.util.LocationUtils;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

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
public class MoreDetailsTest {
    private Application app;
    private JSONArray entries;

    @Test
    public void moreHoursListsEveryEntryWithItsDetails() throws Exception {
        ListView list = more(R.id.llMoreHour, ActivityMoreHour.class).findViewById(R.id.lv_more_hour);
        assertEquals(entries.length(), list.getCount());
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONObject main = entry.getJSONObject("main");
            View row = list.getAdapter().getView(i, null, list);
            // The hour is characters 11–13 of dt_txt, parsed as an int, so an hour field of "09"
            // is expected to show as "9:00 ".
            assertEquals(Integer.parseInt(entry.getString("dt_txt").substring(11, 13)) + ":00 "
                    + main.getDouble("temp") + " " + main.getInt("humidity") + " % "
                    + LocationUtils.getWindDirection(entry.getJSONObject("wind").getDouble("deg"), null),
                    text(row, R.id.tv_date) + " " + text(row, R.id.tv_temp) + " "
                    + text(row, R.id.tv_humidity) + " " + text(row, R.id.tvWind));
        }
    }

    @Test
    public void moreDaysListsOneRowPerForecastDay() throws Exception {
        ListView list = more(R.id.llMoreDay, ActivityMoreDay.class).findViewById(R.id.lv_more_day);
        // This daily forecast query uses the same coordinates, with u='c' for Celsius.
        JSONArray days = get(LocationUtils.QUERY_URL + "\"(48.8566,2.3522)\") and u='c'").getJSONObject("query")
                .getJSONObject("results").getJSONObject("channel").getJSONObject("item").getJSONArray("forecast");
        List<String> shown = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.add(text(row, R.id.tv_date) + " " + text(row, R.id.tv_dayname) + " " + text(row, R.id.tv_temp));
        }
        // Expected rows take the distinct days from the hourly entries, in the order first seen;
        // for example, month 3 and day 7 give "3 / 7 " followed by the full day name.
        for (int i = 0; i < entries.length(); i++) {
            LocalDate day = LocalDate.parse(entries.getJSONObject(i).getString("dt_txt").substring(0, 10));
            String row = day.getMonthValue() + " / " + day.getDayOfMonth() + " "
                    + day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " ";
            if (!expected.contains(row)) {
                expected.add(row);
            }
        }
        // Low and high temperatures come from the i-th daily forecast item, so days are matched by
        // position; for example, low 12 and high 19 give "12 ~ 19".
        for (int i = 0; i < expected.size(); i++) {
            JSONObject day = days.getJSONObject(i);
            expected.set(i, expected.get(i) + day.getInt("low") + " ~ " + day.getInt("high"));
        }
        // Comparing the whole lists checks the row count and order as well as the text.
        assertEquals(expected, shown);
    }

    @Test
    public void shareSendsStoreLinkAndRateOpensMarket() {
        Activity home = open();
        home.findViewById(R.id.iv_share_home).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the Play Store link built from this app's package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        home.findViewById(R.id.iv_rate_home).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the second tap reaches the toast shown when no market app can open
        // the link.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.iv_rate_home).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    private Activity open() {
        app = Host.start(48.8566, 2.3522);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Fills the weather page, taps the button and opens the screen it starts. */
    private Activity more(int button, Class<? extends Activity> screen) throws Exception {
        // The start parameter is local wall-clock seconds: UTC millis plus the zone offset,
        // divided by 1000; an offset of 3,600,000 ms adds 3600 s.
        long now = System.currentTimeMillis();
        Activity home = open();
        // the forecast the page asked for: it starts at the device's local time
        entries = get(LocationUtils.FORECAST_URL + "?lat=48.86&lon=2.35&start="
                + (TimeZone.getDefault().getOffset(now) + now) / 1000).getJSONArray("list");
        // The page's wait dialog closing marks the forecast as loaded, so the buttons have data to
        // pass on.
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        home.findViewById(button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static JSONObject get(String url) throws Exception {
        // Uri.encode keeps the listed characters, so the URL structure survives while quotes and
        // spaces in the query are escaped; try-with-resources closes the stream.
        try (InputStream in = new URL(Uri.encode(url, ":/?&=%#+,;@$[]")).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
