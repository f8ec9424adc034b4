/*
 * Tests the LockScreen service and ReceiverLockScreen. setUp starts the app and keeps its
 * "session" preferences. lockScreenPager() creates the service with overlay permission granted and
 * finds its full-screen window through the shadow WindowManager. It stores the controller and
 * window manager in fields that the first test later uses to destroy the service and check the
 * windows are gone. tickers() finds page-clock threads by their stacks, and restarts() drives the
 * receiver directly under a chosen call state.
 */
package com.cymevex.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.Service.LockScreen;
import com.cymevex.liveweather.Service.ReceiverLockScreen;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Set only by lockScreenPager(); null in tests that do not call it.
     */
    private ServiceController<LockScreen> service;
    private WindowManager windows;

    @Before
    public void setUp() {
        app = Host.start(48.8566, 2.3522);
        prefs = app.getSharedPreferences("session", 0);
    }

    /** Creates the lock screen (as after a boot, before the home screen is opened) and returns its full-screen window's pager. */
    private ViewPager lockScreenPager() {
        // Overlay permission is granted here because without it the service asks for it and stops,
        // as the last test but one checks.
        ShadowSettings.setCanDrawOverlays(true);
        // The static title shared with MainActivity is cleared, so the service builds as if no
        // home screen had run yet.
        MainActivity.titleText = null;
        service = Robolectric.buildService(LockScreen.class).create();
        windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Scans every view added to the window manager and takes the first one that holds the
        // lock-screen pager.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            ViewPager pager = v.findViewById(R.id.viewpager_lock_screen);
            if (pager != null) {
                assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, v.getLayoutParams().width);
                assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, v.getLayoutParams().height);
                return pager;
            }
        }
        throw new AssertionError("no lock-screen window");
    }

    @Test
    public void showsOnePagePerSavedLocation() {
        prefs.edit().putString("data", "[{\"latitude\":51.5074,\"longitude\":-0.1278,\"name\":\"London, England, United Kingdom\"},"
                + "{\"latitude\":35.6762,\"longitude\":139.6503,\"name\":\"Tokyo, Tokyo, Japan\"}]").commit();
        // Threads running before the service starts are recorded, so the clocks its pages start
        // can be told apart later.
        Set<Thread> others = tickers();
        ViewPager pager = lockScreenPager();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());
        // each page fills with its own location's weather, and every page's wait dialog closes
        assertTrue(Host.idleUntil(() -> sunrise(pager, 0).length() > 0 && sunrise(pager, 1).length() > 0
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        // London and Tokyo have different sunrise times, so equal texts would mean both pages used
        // the same location.
        assertNotEquals(sunrise(pager, 0), sunrise(pager, 1));

        // stopping the service takes its windows down and ends the pages' clocks
        Set<Thread> clocks = tickers();
        clocks.removeAll(others);
        // Two clocks, one per page.
        assertEquals(2, clocks.size());
        service.destroy();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().isEmpty());
        assertTrue(Host.idleUntil(() -> clocks.stream().noneMatch(Thread::isAlive)));
    }

    private static String sunrise(ViewPager pager, int page) {
        return ((TextView) pager.getChildAt(page).findViewById(R.id.tvSunrise)).getText().toString();
    }

    /** The running page-clock threads. */
    private static Set<Thread> tickers() {
        // A HashSet counts a thread once even when several of its frames match.
        Set<Thread> found = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) {
                // Matching on the end of the class name finds the nested ClockTicker class by its
                // binary name.
                if (frame.getClassName().endsWith("HomePagerAdapter$ClockTicker")) {
                    found.add(thread);
                }
            }
        });
        return found;
    }

    @Test
    public void showsDefaultPageWhenNothingIsSaved() {
        ViewPager pager = lockScreenPager();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void withoutOverlayPermissionAsksForItAndStops() {
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<LockScreen> service = Robolectric.buildService(LockScreen.class).create();
        Intent asked = shadowOf(app).getNextStartedActivity();
        // The request names this package in a "package:" URI, so the settings screen opens on this
        // app's overlay permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Delivers the broadcast; true when it (re)started LockScreen, false when it stopped it. */
    private boolean restarts(String action, int callState) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(callState);
        new ReceiverLockScreen().onReceive(app, new Intent(action));
        assertEquals(LockScreen.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent started = shadowOf(app).getNextStartedService();
        // getNextStartedService returns null when the broadcast only stopped the service.
        return started != null && started.getComponent().getClassName().equals(LockScreen.class.getName());
    }

    @Test
    public void receiverRestartsOnlyWhenOnAndNoCall() {
        // "lock" must be true for any restart: screen-on or boot with an idle phone restarts the
        // service, while a ringing or off-hook call or screen-off only stops it.
        prefs.edit().putBoolean("lock", true).commit();
        assertTrue(restarts(Intent.ACTION_SCREEN_ON, TelephonyManager.CALL_STATE_IDLE));
        assertTrue(restarts(Intent.ACTION_BOOT_COMPLETED, TelephonyManager.CALL_STATE_IDLE));
        assertFalse(restarts(Intent.ACTION_SCREEN_ON, TelephonyManager.CALL_STATE_RINGING));
        assertFalse(restarts(Intent.ACTION_BOOT_COMPLETED, TelephonyManager.CALL_STATE_OFFHOOK));
        assertFalse(restarts(Intent.ACTION_SCREEN_OFF, TelephonyManager.CALL_STATE_IDLE));
        prefs.edit().putBoolean("lock", false).commit();
        assertFalse(restarts(Intent.ACTION_SCREEN_ON, TelephonyManager.CALL_STATE_IDLE));
    }
}
