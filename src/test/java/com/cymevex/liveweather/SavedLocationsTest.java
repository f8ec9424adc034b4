/*
 * Tests ActivityMyLocation, the list of saved locations. setUp stores London, Tokyo and Cairo in
 * that order under "data". open(i) taps row i and builds MainActivity from the intent the tap
 * started, and pageName() reads the location name from the fragment the pager shows. The tests
 * cover opening the list from the home screen, opening a tapped row's page with or without the
 * current-location page, the add button, and the delete dialog's two choices.
 */
package com.cymevex.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.adapter.FragmentListPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SavedLocationsTest {
    private static final String LONDON = "London, England, United Kingdom";
    private static final String TOKYO = "Tokyo, Tokyo, Japan";
    private static final String CAIRO = "Cairo, Cairo Governorate, Egypt";

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = Host.start(48.8566, 2.3522).getSharedPreferences("session", 0);
        prefs.edit().putString("data", "[{\"latitude\":51.5074,\"longitude\":-0.1278,\"name\":\"" + LONDON
                + "\"},{\"latitude\":35.6762,\"longitude\":139.6503,\"name\":\"" + TOKYO
                + "\"},{\"latitude\":30.0444,\"longitude\":31.2357,\"name\":\"" + CAIRO + "\"}]").commit();
    }

    private ViewGroup rows(ActivityMyLocation screen) {
        return screen.findViewById(R.id.rv_my_location);
    }

    /**
     * Row i's name view; tapping it is what opens that location.
     */
    private TextView name(ViewGroup rows, int i) {
        return rows.getChildAt(i).findViewById(R.id.tvInfoLocation);
    }

    /** Taps row i and opens MainActivity with the started intent; returns its pager. */
    private ViewPager open(int i) {
        ActivityMyLocation screen = Robolectric.buildActivity(ActivityMyLocation.class).setup().get();
        name(rows(screen), i).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started).setup().get().findViewById(R.id.pager);
    }

    private String pageName(ViewPager pager) {
        // Reads the "name" from the JSON held in field p of the fragment at the pager's current
        // item.
        return ((FragmentListPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).p.getString("name");
    }

    @Test
    public void listsSavedLocationsOpensTappedPageAndAdds() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_add_location).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityMyLocation.class.getName(), started.getComponent().getClassName());
        ActivityMyLocation screen = Robolectric.buildActivity(ActivityMyLocation.class, started).setup().get();
        ViewGroup rows = rows(screen);
        assertEquals(3, rows.getChildCount());
        assertEquals(LONDON, name(rows, 0).getText().toString());
        assertEquals(TOKYO, name(rows, 1).getText().toString());
        assertEquals(CAIRO, name(rows, 2).getText().toString());

        // Row 1 must open on Tokyo's page.
        assertEquals(TOKYO, pageName(open(1)));

        screen.findViewById(R.id.iv_add_location).performClick();
        assertEquals(ActivitySearchLOcation.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedRowOpensItsPageWithoutCurrentLocationPage() {
        prefs.edit().putBoolean("curruntlocation", false).commit();
        // Without the current-location page, page indices shift by one, yet row 2 must still open
        // on Cairo.
        assertEquals(CAIRO, pageName(open(2)));
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnDelete() {
        ActivityMyLocation screen = Robolectric.buildActivity(ActivityMyLocation.class).setup().get();
        ViewGroup rows = rows(screen);
        rows.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work posted by the button click before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getChildCount());
        // Cancel leaves both the shown rows and the stored JSON unchanged.
        assertTrue(prefs.getString("data", "").contains(TOKYO));

        rows.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete removes Tokyo, and the rows after it move up, so Cairo becomes row 1.
        assertEquals(2, rows.getChildCount());
        assertEquals(LONDON, name(rows, 0).getText().toString());
        assertEquals(CAIRO, name(rows, 1).getText().toString());
        String data = prefs.getString("data", "");
        // The stored JSON is the failure message, so a failing run prints what was saved.
        assertTrue(data, data.contains(LONDON) && !data.contains(TOKYO) && data.contains(CAIRO));
    }
}
