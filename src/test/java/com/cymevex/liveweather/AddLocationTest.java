/*
 * Robolectric tests of the add-location search: each run starts the app through Host.start, seeds
 * the "session" preferences with one saved London entry and builds ActivitySearchLOcation. The
 * tests type into its autocomplete field, drive its worker looper and the main looper by hand, and
 * check what a pick writes back under "data", which screen it opens, and how the delayed lookup
 * and its footer row behave.
 */
package com.cymevex.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class AddLocationTest {
    private static final String LONDON = "London, England, United Kingdom";
    private static final String SF = "San Francisco, California, United States";

    private Application app;
    private SharedPreferences prefs;
    private ActivityController<ActivitySearchLOcation> screen;
    private ActivitySearchLOcation search;

    @Before
    public void setUp() {
        // Comes before the seed and the build, because the preferences and the screen belong to
        // the Application it returns.
        app = Host.start(48.8566, 2.3522);
        prefs = app.getSharedPreferences("session", 0);
        // Seeded in the SavedLocation JSON shape, so a later pick can be shown to land after this
        // entry.
        prefs.edit().putString("data", "[{\"latitude\":51.5074,\"longitude\":-0.1278,\"name\":\"" + LONDON + "\"}]")
                .commit();
        screen = Robolectric.buildActivity(ActivitySearchLOcation.class).setup();
        search = screen.get();
    }

    /** Types text and waits until the list shown, filtered as the user types, lists its places. */
    private List<String> type(String text) {
        search.autoCompleteTextView.setText(text);
        // Waiting until the first suggestion starts with the new text stops a list left over from
        // earlier text from being returned.
        assertTrue(Host.idleUntil(() -> search.autoCompleteAdapter.suggestions != null
                && search.autoCompleteAdapter.getCount() > 0 && search.autoCompleteAdapter.suggestions.get(0).startsWith(text)));
        return search.autoCompleteAdapter.suggestions;
    }

    /** Lets time pass on the worker thread, then hands its answers to the main thread. */
    private void pass(int millis) {
        // Advances only the worker's clock and runs whatever falls due there; the main looper is
        // then drained so posted results reach the adapter.
        shadowOf(search.mWorkerThread.getLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typingSuggestsPlacesAndPickingOneSavesItAndOpensItsPage() {
        // a pick reads the list shown, which its filter fills as the user types
        assertEquals(Arrays.asList(SF, "San Diego, California, United States"), type("San").subList(0, 2));

        // Parent and view are null, so this relies on the listener using only the position.
        search.autoCompleteTextView.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        String data = prefs.getString("data", "");
        // London must still be present and San Francisco must come after it, which shows the pick
        // is appended; the saved text is the failure message.
        assertTrue(data, data.indexOf(LONDON) >= 0 && data.indexOf(SF) > data.indexOf(LONDON));
        assertTrue(data, data.contains("37.7749") && data.contains("-122.4194"));
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        // pages: Add Location, current location, London, San Francisco
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the fourth page, San Francisco, and the static title must follow the page
        // shown.
        pager.setCurrentItem(3);
        assertEquals(SF, MainActivity.titleText.getText().toString());
    }

    @Test
    public void lookupAfterTheLastKeyAddsFooterThatCannotBeGeocoded() {
        type("Lon");
        pass(300);
        type("San");
        pass(300);
        // the lookup for "Lon" was dropped by the later key, the one for "San" is not due yet
        assertFalse(search.autoCompleteAdapter.suggestions.contains("footer"));
        // That makes 500 ms after the last key in all, so as this test drives it the lookup falls
        // due between 300 and 500 ms and then adds its footer row.
        pass(200);
        List<String> suggestions = search.autoCompleteAdapter.suggestions;
        assertEquals(SF, suggestions.get(0));
        int footer = suggestions.size() - 1;
        assertEquals("footer", suggestions.get(footer));

        String before = prefs.getString("data", "");
        search.autoCompleteTextView.getOnItemClickListener().onItemClick(null, null, footer, 0);
        assertEquals("Error while detecting location", ShadowToast.getTextOfLatestToast());
        assertEquals(before, prefs.getString("data", ""));
        assertNull(shadowOf(search).getNextStartedActivity());

        // leaving the screen ends its worker thread
        screen.pause().stop().destroy();
        // The thread stops asynchronously, so the test polls for it instead of checking once.
        assertTrue(Host.idleUntil(() -> !search.mWorkerThread.isAlive()));
    }
}
