/*
 * Checks the two services that post weather notifications under Robolectric: AlarmService, which
 * posts one notification per location, and NotificationService, which keeps a single status-bar
 * notification with id 1122. setUp places the device at Paris through Host.start. Each test writes
 * saved locations and option flags into the "session" preferences before starting a service. Every
 * expected value is fetched from the same server the app calls, through the app's own QUERY_URL,
 * so the checks hold whatever weather that server returns. alarm and statusBar start a service,
 * run the main looper until the notifications arrive, and compare them field by field.
 */
package com.cymevex.liveweather;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.Service.AlarmService;
import com.cymevex.liveweather.Service.NotificationService;
import com.cymevex.liveweather.util.LocationUtils;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {
    private static final String PARIS = "48.8566,2.3522";
    private static final String LONDON = "London, England, United Kingdom";
    private static final String TOKYO = "Tokyo, Tokyo, Japan";

    private Application app;
    private SharedPreferences prefs;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Host.start grants the location permission and gives GPS a last known fix at these
        // coordinates, so the current location the services find is PARIS.
        app = Host.start(48.8566, 2.3522);
        prefs = app.getSharedPreferences("session", 0);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Stores saved locations given as "lat,lng" and name pairs. */
    private void save(String... places) {
        List<String> items = new ArrayList<>();
        // Arguments come in pairs, so an odd count throws on places[i + 1];
        // save("51.5074,-0.1278", LONDON) stores
        // [{"latitude":51.5074,"longitude":-0.1278,"name":"London, England, United Kingdom"}]
        // under "data".
        for (int i = 0; i < places.length; i += 2) {
            String[] at = places[i].split(",");
            items.add("{\"latitude\":" + at[0] + ",\"longitude\":" + at[1] + ",\"name\":\"" + places[i + 1] + "\"}");
        }
        // commit writes synchronously, so a service started right afterwards already reads the new
        // list.
        prefs.edit().putString("data", "[" + String.join(",", items) + "]").commit();
    }

    /** The stand-in server's current condition for the coordinates, asked as the app asks. */
    private static JSONObject condition(String latLng, String unit) throws Exception {
        // The coordinates and unit are spliced into QUERY_URL, e.g. PARIS and "c" end the URL with
        // "(48.8566,2.3522)" followed by and u='c'.
        String url = LocationUtils.QUERY_URL + "\"(" + latLng + ")\") and u='" + unit + "'";
        // Uri.encode keeps the listed characters and percent-encodes the rest, such as spaces and
        // quotes, which java.net.URL would otherwise send raw.
        try (InputStream in = new URL(Uri.encode(url, ":/?&=%#+,;@$[]")).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), UTF_8)).getJSONObject("query").getJSONObject("results")
                    .getJSONObject("channel").getJSONObject("item").getJSONObject("condition");
        }
    }

    private int drawable(String name) {
        int id = app.getResources().getIdentifier(name, "drawable", app.getPackageName());
        // getIdentifier returns 0 for a missing resource, so this fails with the drawable's name
        // instead of a bare mismatch against 0 later.
        assertNotEquals(name, 0, id);
        return id;
    }

    @Test
    public void alarmPostsEachLocationsWeatherOpeningItsPage() throws Exception {
        save("51.5074,-0.1278", LONDON, "35.6762,139.6503", TOKYO);
        // Taken while "curruntlocation" is still unset, and the expected list starts with Paris,
        // so the current location is included by default.
        Map<String, Intent> withCurrent = alarm(PARIS, "Paris", "51.5074,-0.1278", LONDON, "35.6762,139.6503", TOKYO);
        // with the current location off, the pages and the positions start at the saved ones
        prefs.edit().putBoolean("curruntlocation", false).commit();
        opensOwnPage(alarm("51.5074,-0.1278", LONDON, "35.6762,139.6503", TOKYO));
        prefs.edit().putBoolean("curruntlocation", true).commit();
        // These intents come from the run with the current location on, so they are replayed only
        // after the flag is back on, when the pages are laid out as when the intents were made.
        opensOwnPage(withCurrent);
    }

    /**
     * Runs AlarmService and checks the notification of each location, given as "lat,lng" and
     * title pairs; returns the intent each one opens, by title.
     */
    private Map<String, Intent> alarm(String... expected) throws Exception {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // startCommand(0, 1) passes no flags and start id 1; the cancelAll above clears the
        // previous run, so the count below covers only this one, and idleUntil gives up after 15
        // seconds.
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        // every location's notification shows at once
        assertTrue(Host.idleUntil(() -> notifications.size() == expected.length / 2));

        Map<String, Intent> opens = new LinkedHashMap<>();
        // at walks the pairs: expected[at] is the coordinates and expected[at + 1] the
        // notification title.
        for (int at = 0; at < expected.length; at += 2) {
            Notification n = null;
            // If two notifications share a title, the last one listed is the one checked.
            for (Notification shown : notifications.getAllNotifications()) {
                if (expected[at + 1].equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    n = shown;
                }
            }
            assertNotNull(expected[at + 1], n);
            // Queried in Celsius because "temprature" is never set in this test.
            JSONObject answer = condition(expected[at], "c");
            // The text is the temperature followed by the condition in brackets, e.g. temp 12 and
            // text "Cloudy" give "12(Cloudy)".
            assertEquals(answer.getInt("temp") + "(" + answer.getString("text") + ")",
                    n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The small icon is the drawable named "a" plus the condition code, e.g. code 26 gives
            // a26.
            assertEquals(drawable("a" + answer.getInt("code")), n.icon);
            // The LinkedHashMap keeps the titles in the order they were given.
            opens.put(expected[at + 1], shadowOf(n.contentIntent).getSavedIntent());
        }
        return opens;
    }

    /** The home screen opened by each intent shows the page of the location it is given under. */
    private static void opensOwnPage(Map<String, Intent> opens) {
        for (Map.Entry<String, Intent> open : opens.entrySet()) {
            // setup() creates, starts and resumes MainActivity with the notification's intent, so
            // the page it selects comes from that intent.
            MainActivity home = Robolectric.buildActivity(MainActivity.class, open.getValue()).setup().get();
            ViewPager pager = home.findViewById(R.id.pager);
            assertEquals(open.getKey(), home.pageTitles.get(pager.getCurrentItem()));
        }
    }

    /** Runs NotificationService; checks its flag and that it shows the time in the pattern. */
    private View statusBar(String timePattern) {
        SimpleDateFormat clock = new SimpleDateFormat(timePattern);
        // The time is read before and after the service runs; accepting either tolerates the
        // minute changing in between.
        String before = clock.format(new Date());
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        assertTrue(Host.idleUntil(() -> notifications.getNotification(1122) != null));
        Notification n = notifications.getNotification(1122);
        // FLAG_NO_CLEAR keeps the notification from being removed when the user clears all
        // notifications.
        assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
        // apply inflates the RemoteViews so their TextViews can be read.
        View v = n.contentView.apply(app, null);
        String time = text(v, R.id.tv_time_system);
        assertTrue(time, time.equals(before) || time.equals(clock.format(new Date())));
        return v;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void statusBarShowsCurrentLocationInFahrenheitAnd12HourTime() throws Exception {
        save("51.5074,-0.1278", LONDON);
        // "temprature" true selects Fahrenheit and "timeformate" true the 12-hour clock, hence
        // unit "f" below and the "h:mm a" pattern.
        prefs.edit().putBoolean("temprature", true).putBoolean("timeformate", true).commit();
        View v = statusBar("h:mm a");
        JSONObject answer = condition(PARIS, "f");
        assertEquals(answer.getInt("temp") + "\u00B0F (" + answer.getString("text") + ")", text(v, R.id.tv_temperature_second));
        // London is saved, yet the address is Paris: with "curruntlocation" unset the current
        // location is shown.
        assertEquals("Paris", text(v, R.id.tv_address_second));
        // The status icon is "f" plus the temperature, e.g. 64°F gives f64.
        assertEquals(drawable("f" + answer.getInt("temp")), notifications.getNotification(1122).icon);
    }

    @Test
    public void statusBarFallsBackToFirstSavedAndMarksBelowZero() throws Exception {
        String[] cold = {"62.0355,129.6755", "Yakutsk, Sakha Republic, Russia",
                "-77.8463,166.6682", "McMurdo Station, Ross Dependency, Antarctica"};
        // whichever of the two is below zero now (one always is)
        int pick = condition(cold[0], "c").getInt("temp") < 0 ? 0 : 2;
        save(cold[pick], cold[pick + 1], "51.5074,-0.1278", LONDON);
        // With the current location off, the service falls back to the first saved location, the
        // cold one, not London.
        prefs.edit().putBoolean("curruntlocation", false).commit();
        View v = statusBar("H:mm");
        JSONObject answer = condition(cold[pick], "c");
        int temp = answer.getInt("temp");
        assertTrue(cold[pick + 1] + " " + temp, temp < 0);
        assertEquals(temp + "\u00B0C (" + answer.getString("text") + ")", text(v, R.id.tv_temperature_second));
        assertEquals(cold[pick + 1], text(v, R.id.tv_address_second));
        // Below zero the icon is "ft" plus the magnitude, e.g. -12 gives ft12.
        assertEquals(drawable("ft" + -temp), notifications.getNotification(1122).icon);
    }
}
