/*
 * Tests SettingActivity, the gate that checks location permission and location providers before
 * opening MainActivity, and the first-launch defaults set by MyApplication. launch() builds the
 * gate, assertOpensMain() checks that it started MainActivity and is finishing, and answer()
 * returns a permission result the way the system does. The tests cover a granted start, repeated
 * asking after a plain denial, no further asking once the system refuses at once, the GPS dialog
 * and timed hand-over, and defaults written only on the first launch.
 */
package com.cymevex.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class StartGateTest {
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    private static Activity launch() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void assertOpensMain(Activity gate) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    // Answers the pending request as the system does, so the activity knows it is over.
    private static void answer(Activity gate, Intent request, int result) {
        // Robolectric starts the permission request as an activity, so the answer returns as that
        // activity's result, carrying the permission names and grant results.
        shadowOf(gate).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", FINE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void withPermissionAndGpsOpensMain() {
        // With the permission and location providers as Host.start leaves them, the gate opens
        // MainActivity directly.
        Host.start(48.8566, 2.3522);
        assertOpensMain(launch());
    }

    @Test
    public void withoutPermissionAsksUntilGrantedOrNotToBeAskedAgain() {
        Application app = Host.start(48.8566, 2.3522);
        shadowOf(app).denyPermissions(FINE);
        // after a plain denial the system would still ask
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE[0], true);
        Activity gate = launch();
        ShadowActivity.PermissionsRequest first = shadowOf(gate).getLastRequestedPermission();
        // The gate asks with request code 2.
        assertEquals(2, first.requestCode);
        assertEquals(FINE[0], first.requestedPermissions[0]);
        // A denial while the system would still ask makes the gate ask again, as a new request
        // object.
        answer(gate, shadowOf(gate).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest again = shadowOf(gate).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(2, again.requestCode);
        assertEquals(FINE[0], again.requestedPermissions[0]);
        Intent request = shadowOf(gate).getNextStartedActivity();
        // Only one request is pending, so nothing else was started after the second request.
        assertNull(shadowOf(gate).getNextStartedActivity());
        answer(gate, request, PackageManager.PERMISSION_GRANTED);
        assertOpensMain(gate);

        // once the user chose not to be asked again, the system refuses at once: no asking again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE[0], false);
        Activity refused = launch();
        ShadowActivity.PermissionsRequest only = shadowOf(refused).getLastRequestedPermission();
        answer(refused, shadowOf(refused).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);
        // The same request is still the last one, so the gate did not ask again after the refusal.
        assertSame(only, shadowOf(refused).getLastRequestedPermission());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void withGpsOffSettingsThenMainAfterTwoSeconds() {
        Application app = Host.start(48.8566, 2.3522);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity gate = launch();
        // Both providers off makes the gate show the GPS dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is not enabled. Do you want to go to settings menu?",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The settings intent appears in both the for-result queue and the plain started-activity
        // queue.
        assertEquals(settings.intent, shadowOf(gate).getNextStartedActivity());
        shadowOf(gate).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The hand-over runs 2000 ms after the settings result: nothing has started at 1900 ms,
        // and MainActivity opens after another 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpensMain(gate);
    }

    @Test
    public void firstLaunchSetsCurrentLocationOnceAndKeepsSavedList() {
        MyApplication app = (MyApplication) Host.start(48.8566, 2.3522);
        SharedPreferences prefs = app.getSharedPreferences("session", 0);
        // A first launch turns the current-location page on and stores the text "null" as the
        // saved list.
        assertTrue(prefs.getBoolean("curruntlocation", false));
        assertEquals("null", prefs.getString("data", ""));
        String saved = "[{\"latitude\":51.5074,\"longitude\":-0.1278,"
                + "\"name\":\"London, England, United Kingdom\"}]";
        prefs.edit().putBoolean("curruntlocation", false).putString("data", saved).commit();
        // Running onCreate again stands in as a later launch; both values are kept, so the
        // defaults are written only once.
        app.onCreate();
        assertFalse(prefs.getBoolean("curruntlocation", true));
        assertEquals(saved, prefs.getString("data", ""));
    }
}
