/*
 * Robolectric tests of the settings toggles and menu rows on MainActivity. TOGGLES and KEYS are
 * parallel arrays that pair each toggle with its "session" preference key. The tests click toggles
 * and read back preferences, scheduled alarms, started and stopped services, posted notifications
 * and started activities through Robolectric shadows. Each test calls Host.start before launching,
 * because the preferences and system services come from that Application.
 */
package com.cymevex.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ToggleButton;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.Service.AlarmService;
import com.cymevex.liveweather.Service.LockScreen;
import com.cymevex.liveweather.Service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest {
    /**
     * Index i here matches KEYS[i], so both arrays must change together.
     */
    private static final int[] TOGGLES = {R.id.tg_alarm, R.id.tg_notifi_second, R.id.tgTemperature,
            R.id.tgDistance, R.id.tg_time_format_menu, R.id.tg_lock_screen};
    /**
     * Spelled exactly as the app stores them, "temprature" and "timeformate" included.
     */
    private static final String[] KEYS = {"notification", "statusbar", "temprature", "distance",
            "timeformate", "lock"};

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Throws if nothing was started, since getNextStartedActivity then returns null.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void togglesStorePrefsAndShowThemWhenRebuilt() {
        SharedPreferences prefs = Host.start(48.8566, 2.3522).getSharedPreferences("session", 0);
        MainActivity home = launch();
        for (int i = 0; i < TOGGLES.length; i++) {
            ToggleButton toggle = home.findViewById(TOGGLES[i]);
            // A fresh run has every key unset, so each toggle starts unchecked and one click must
            // store true.
            assertFalse(KEYS[i], toggle.isChecked());
            toggle.performClick();
            assertTrue(KEYS[i], prefs.getBoolean(KEYS[i], false));
        }
        // A second activity reads the stored values, so every toggle must now come up checked.
        MainActivity rebuilt = launch();
        for (int i = 0; i < TOGGLES.length; i++) {
            ToggleButton toggle = rebuilt.findViewById(TOGGLES[i]);
            assertTrue(KEYS[i], toggle.isChecked());
            toggle.performClick();
            // The default here is true, so passing proves false was written rather than the key
            // being removed.
            assertFalse(KEYS[i], prefs.getBoolean(KEYS[i], true));
        }
    }

    @Test
    public void notificationTogglesScheduleAndCancelTheAlarm() {
        Application app = Host.start(48.8566, 2.3522);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity home = launch();
        Class<?>[] targets = {AlarmService.class, NotificationService.class};
        // Only the first two toggles schedule alarms: index 0 targets AlarmService and index 1
        // targets NotificationService.
        for (int i = 0; i < 2; i++) {
            ToggleButton toggle = home.findViewById(TOGGLES[i]);
            toggle.performClick();
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // A repeating 5-minute interval: 5 × 60 × 1000 = 300,000 ms.
            assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
            assertEquals(targets[i].getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            // Either toggle also starts NotificationService at once.
            assertEquals(NotificationService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
            // Posts notification 1122 so the off click has one to clear, and afterwards none may
            // remain.
            notifications.notify(1122, new Notification());
            toggle.performClick();
            // An empty list shows the off click cancelled the same PendingIntent it scheduled.
            assertTrue(alarms.getScheduledAlarms().isEmpty());
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        }
    }

    @Test
    public void settingsAndMenuItemsOpenTheirScreens() {
        Application app = Host.start(48.8566, 2.3522);
        MainActivity home = launch();
        // These two toggles start MainActivity again rather than only storing a flag.
        home.findViewById(R.id.tgTemperature).performClick();
        assertEquals(MainActivity.class.getName(), started(home));
        home.findViewById(R.id.tg_time_format_menu).performClick();
        assertEquals(MainActivity.class.getName(), started(home));

        // The lock toggle starts the LockScreen service, and a second click stops it.
        home.findViewById(R.id.tg_lock_screen).performClick();
        assertEquals(LockScreen.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        home.findViewById(R.id.tg_lock_screen).performClick();
        assertEquals(LockScreen.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        home.findViewById(R.id.llHome).performClick();
        assertEquals(MainActivity.class.getName(), started(home));
        // llLocation is looked up in the drawer fragment's own view, where that menu row lives.
        home.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView()
                .findViewById(R.id.llLocation).performClick();
        assertEquals(ActivityMyLocation.class.getName(), started(home));

        home.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the store page link built from the package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
