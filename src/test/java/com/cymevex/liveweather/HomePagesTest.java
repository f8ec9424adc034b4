/*
 * Checks MainActivity's weather pager, built from two locations saved as JSON under "data" in the
 * "session" preferences, plus a current-location page and an add-location page. start() seeds
 * those preferences and must run before launch(), which builds MainActivity with a "position"
 * extra; title() reads the toolbar title that most assertions compare. The tests cover page order,
 * the indicator dots and their contrast, the toolbar's location and home buttons, the back-press
 * dialog, and the relaunch when the current-location page is switched back on. They also check the
 * path to SettingActivity when network and location providers are off.
 */
package com.cymevex.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.Widget.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    private static final String LONDON = "London, England, United Kingdom";
    private static final String TOKYO = "Tokyo, Tokyo, Japan";

    /**
     * Host.start is given 48.8566, 2.3522, which the assertions expect to appear as the "Paris"
     * page. commit() writes synchronously, so London then Tokyo are stored before any activity
     * reads "data".
     */
    private static SharedPreferences start() {
        SharedPreferences prefs = Host.start(48.8566, 2.3522).getSharedPreferences("session", 0);
        prefs.edit().putString("data", "[{\"latitude\":51.5074,\"longitude\":-0.1278,\"name\":\"" + LONDON
                + "\"},{\"latitude\":35.6762,\"longitude\":139.6503,\"name\":\"" + TOKYO + "\"}]").commit();
        return prefs;
    }

    /**
     * The "position" extra picks the opening page: in the first test, launch(2) opens on pager
     * item 3, Tokyo.
     */
    private static MainActivity launch(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("position", position);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String title(MainActivity home) {
        return ((TextView) home.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void pagesInStoredOrderWithDotsAndTitles() {
        start();
        MainActivity home = launch(2);
        ViewPager pager = home.findViewById(R.id.pager);
        CirclePageIndicator dots = home.findViewById(R.id.indicatorHome);
        // Four pages: two stored locations, plus Paris and the add page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(3, pager.getCurrentItem());
        assertEquals(TOKYO, title(home));
        assertTrue(dots.getChildAt(3).isSelected());
        String[] titles = {"Add Location", "Paris", LONDON, TOKYO};
        // the background the dots are drawn on, behind the pages
        int background = ((ColorDrawable) ((View) home.findViewById(R.id.toolbar).getParent()).getBackground()).getColor();
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            assertEquals(titles[page], title(home));
            // This reads the colour of the dot for the page just selected, so the loop below can
            // compare every dot against it.
            int shown = colour(dots.getChildAt(page));
            // a contrast of 3 to 1 at least, so the shown page's dot stands out from the background
            assertTrue((Math.max(Color.luminance(shown), Color.luminance(background)) + 0.05)
                    / (Math.min(Color.luminance(shown), Color.luminance(background)) + 0.05) >= 3);
            for (int dot = 0; dot < 4; dot++) {
                assertEquals(dot == page, dots.getChildAt(dot).isSelected());
                // Only the shown page's dot may have the shown colour, so unselected dots must
                // resolve to a different colour.
                assertEquals(dot == page, colour(dots.getChildAt(dot)) == shown);
            }
        }
        // The ad stand-in never has an ad: its no-fill answer must pass without harm.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Loading ads..."));
    }

    /** The colour a dot is drawn in, in its present state. */
    private static int colour(View dot) {
        return ((GradientDrawable) dot.getBackground()).getColor().getColorForState(dot.getDrawableState(), 0);
    }

    @Test
    public void toolbarLocationHomeAndBack() {
        SharedPreferences prefs = start();
        MainActivity home = launch(1);
        home.findViewById(R.id.llLocation).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Paris", title(home));

        View drawer = home.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // The navigation drawer fragment's view stays hidden until the toolbar's home item is
        // selected.
        assertEquals(View.GONE, drawer.getVisibility());
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(View.VISIBLE, drawer.getVisibility());

        home.onBackPressed();
        assertEquals("Are you sure you want to close app?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With "curruntlocation" off, the Paris page is dropped, leaving 3 pages: the add page,
        // London and Tokyo.
        prefs.edit().putBoolean("curruntlocation", false).commit();
        MainActivity noCurrent = launch(0);
        assertEquals(3, ((ViewPager) noCurrent.findViewById(R.id.pager)).getAdapter().getCount());
        // Tapping the location area here turns the flag back on and hands over to a new
        // MainActivity, built next from the intent it started.
        noCurrent.findViewById(R.id.llLocation).performClick();
        assertTrue(prefs.getBoolean("curruntlocation", false));
        // the screen is replaced by one that opens on the current-location page
        assertTrue(noCurrent.isFinishing());
        Intent restart = shadowOf(noCurrent).getNextStartedActivity();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        int shown = ((ViewPager) restarted.findViewById(R.id.pager)).getCurrentItem();
        // pageTitles is indexed by pager item, so the restarted screen's current item must map to
        // "Paris".
        assertEquals("Paris", restarted.pageTitles.get(shown));
    }

    @Test
    public void noNetworkAsksForInternetAndNoProviderGoesToGate() {
        Application app = Host.start(48.8566, 2.3522);
        // Clearing the active network and disabling both location providers makes MainActivity
        // show the internet dialog and then hand over to SettingActivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity home = launch(0);
        boolean asked = false;
        // Every shown dialog is scanned because others may also be open; String.valueOf keeps a
        // null message from failing the comparison.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            asked |= dialog instanceof AlertDialog && "Internet is not enabled. Do you want to go to settings menu?"
                    .equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
        }
        assertTrue(asked);
        assertTrue(home.isFinishing());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
