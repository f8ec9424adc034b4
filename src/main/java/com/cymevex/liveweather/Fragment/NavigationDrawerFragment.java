/*
 * Builds the navigation drawer: two rows that open ActivityMyLocation or MainActivity, six toggles
 * whose states are saved as booleans in the "session" preferences, and a share link. Each toggle's
 * checked-change listener writes its key first, and onClick then reads that key to decide what to
 * do; CompoundButton toggles before it dispatches the click, and that order keeps the two in step.
 * Clicks on the alarm and status bar toggles start or cancel a five-minute repeating alarm and a
 * service, and the lock toggle starts or stops LockScreen. Several toggles may show an
 * interstitial ad before acting.
 */
package com.cymevex.liveweather.Fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.ai;
import android.support.v4.app.ao;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cymevex.liveweather.ActivityMyLocation;
import com.cymevex.liveweather.MainActivity;
import com.cymevex.liveweather.Service.AlarmService;
import com.cymevex.liveweather.Service.NotificationService;
import com.cymevex.liveweather.Service.LockScreen;
import com.cymevex.liveweather.eclass.AdManager;

import java.util.Calendar;
import java.util.Random;

@SuppressWarnings({"Constant", "SuspiciousMethodCalls", "deprecation"})
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {
    LinearLayout locationLayout, homeLayout;

    ToggleButton alarmToggle;
    ToggleButton statusbarToggle;
    ToggleButton temperatureToggle;
    ToggleButton distanceToggle;
    ToggleButton timeFormatToggle;
    ToggleButton lockToggle;

    TextView shareView;


    // Opened from the "session" file, which MyApplication and SettingActivity also open, so all
    // three share one key space.
    SharedPreferences prefs;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        prefs = h().getSharedPreferences("session", Context.MODE_PRIVATE);

        // Both rows and most toggles use this fragment as their click listener, so one onClick
        // dispatches on the view id.
        locationLayout = (LinearLayout) view.findViewById(R.id.llLocation);
        locationLayout.setOnClickListener(this);
        homeLayout = (LinearLayout) view.findViewById(R.id.llHome);
        homeLayout.setOnClickListener(this);

        //alarm toggle
        alarmToggle = (ToggleButton) view.findViewById(R.id.tg_alarm);
        alarmToggle.setOnClickListener(this);
        // The six checked-change listeners differ only in their key; each stores isChecked as it
        // is, so after any change the saved value equals the toggle's state.
        alarmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("notification", true);
                    // apply updates the in-memory value at once and writes to disk later, so the
                    // onClick that runs right after this listener already reads the new value.
                    ed.apply();
                } else {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("notification", false);
                    ed.apply();
                }
            }
        });

        //lock screen toggle
        lockToggle = (ToggleButton) view.findViewById(R.id.tg_lock_screen);
        lockToggle.setOnClickListener(this);
        lockToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("lock", true);
                    ed.apply();
                } else {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("lock", false);
                    ed.apply();
                }
            }
        });

        //status bar toggle
        statusbarToggle = (ToggleButton) view.findViewById(R.id.tg_notifi_second);
        statusbarToggle.setOnClickListener(this);
        statusbarToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("statusbar", true);
                    ed.apply();

                } else {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("statusbar", false);
                    ed.apply();
                }
            }
        });

        //temperature toggle
        temperatureToggle = (ToggleButton) view.findViewById(R.id.tgTemperature);
        temperatureToggle.setOnClickListener(this);
        temperatureToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences.Editor ed = prefs.edit();
                    // The spelling "temprature" must be used exactly wherever this setting is
                    // read, as the restore check further down does.
                    ed.putBoolean("temprature", true);
                    ed.apply();
                } else {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("temprature", false);
                    ed.apply();
                }

            }
        });

        //distance toggle
        distanceToggle = (ToggleButton) view.findViewById(R.id.tgDistance);
        distanceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("distance", true);
                    ed.apply();

                } else {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("distance", false);
                    ed.apply();
                }
            }
        });

        //time format toggle
        timeFormatToggle = (ToggleButton) view.findViewById(R.id.tg_time_format_menu);
        timeFormatToggle.setOnClickListener(this);
        timeFormatToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences.Editor ed = prefs.edit();
                    // The key "timeformate" is likewise read back under this exact spelling.
                    ed.putBoolean("timeformate", true);
                    ed.apply();

                } else {
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putBoolean("timeformate", false);
                    ed.apply();
                }
            }
        });

        // Only true values are restored; a missing or false key leaves the toggle in its layout's
        // default state. Because the listeners are already attached, each setChecked(true)
        // rewrites the same true value, and no onClick fires because no click takes place.
        if (prefs.getBoolean("notification", false)) {
            alarmToggle.setChecked(true);
        }
        if (prefs.getBoolean("statusbar", false)) {
            statusbarToggle.setChecked(true);
        }
        if (prefs.getBoolean("temprature", false)) {
            temperatureToggle.setChecked(true);
        }
        if (prefs.getBoolean("lock", false)) {
            lockToggle.setChecked(true);
        }
        if (prefs.getBoolean("distance", false)) {
            distanceToggle.setChecked(true);
        }
        if (prefs.getBoolean("timeformate", false)) {
            timeFormatToggle.setChecked(true);
        }

        shareView = (TextView) view.findViewById(R.id.tv_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                // The shared text is the store listing address built at run time from this app's
                // package name.
                ao.a_2 builder = ao.a_2.a(h())
                        .a("text/plain");
                // chooser title
                builder.a = "Share Via..";
                builder.a((CharSequence) ("http://play.google.com/store/apps/details?id=" + h().getPackageName())).a();
            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.llLocation:
                a(new Intent(h(), ActivityMyLocation.class));
                break;

            case R.id.llHome:
                a(new Intent(h(), MainActivity.class));
                break;

            //alarm toggle
            case R.id.tg_alarm:
                // The checked-change listener has already flipped this key, so true here means the
                // user has just switched the alarm on.
                if (prefs.getBoolean("notification", false)) {
                    AlarmManager am = (AlarmManager) g().getSystemService(Context.ALARM_SERVICE);
                    Calendar cal = Calendar.getInstance();

                    // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent
                    // for AlarmService, so repeated clicks leave a single repeating alarm.
                    PendingIntent pi = PendingIntent.getService(h(), 0, new Intent(h(), AlarmService.class), PendingIntent.FLAG_CANCEL_CURRENT);
                    // The first trigger is the current time, then one every 5 * 60 * 1000 = 300000
                    // ms, which is five minutes; RTC_WAKEUP wakes the device for each one.
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 5 * 60 * 1000, pi); // Millisec * Second * Minute

                    h().startService(new Intent(h(), NotificationService.class));
                } else {
                    AlarmManager am = (AlarmManager) g()
                            .getSystemService(Context.ALARM_SERVICE);

                    // The PendingIntent is rebuilt with the same service class and request code so
                    // that AlarmManager.cancel matches the one registered earlier; intents are
                    // compared with filterEquals, which ignores extras.
                    PendingIntent pi = PendingIntent.getService(h(), 0,
                            new Intent(h(), AlarmService.class),
                            PendingIntent.FLAG_CANCEL_CURRENT);
                    am.cancel(pi);
                    ai.a(g()).a();

                }
                break;

            //lock screen toggle
            case R.id.tg_lock_screen:
                // Starts or stops LockScreen to match the value the listener has just saved;
                // stopService on a service that is not running just returns false.
                if (prefs.getBoolean("lock", false)) {
                    Intent i = new Intent(h(), LockScreen.class);
                    h().startService(i);
                } else {
                    h().stopService(new Intent(h(), LockScreen.class));
                }
                break;

            //status bar toggle
            case R.id.tg_notifi_second:
                // nextInt(2) returns 0 or 1, so an ad is tried on about half of these clicks; the
                // nextInt(3) calls below try one on about a third of them.
                int randomNo = new Random().nextInt(2);
                if (0 == randomNo) {
                    showInterstitialAd();
                }
                // Set on every click that reaches this case, whether or not an ad was tried.
                AdManager.showAd = true;
                if (prefs.getBoolean("statusbar", false)) {
                    AlarmManager am = (AlarmManager) g()
                            .getSystemService(Context.ALARM_SERVICE);
                    Calendar cal = Calendar.getInstance();

                    // This uses the same request code 0 as the alarm toggle, but a different
                    // service class, so the two PendingIntents stay distinct and cancelling one
                    // leaves the other scheduled.
                    PendingIntent pi = PendingIntent.getService(h(), 0, new Intent(h(), NotificationService.class)
                            , PendingIntent.FLAG_CANCEL_CURRENT);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 5 * 60 * 1000, pi);

                    // The service is also started directly, in addition to the alarm's first
                    // trigger, which is set for the current time.
                    h().startService(new Intent(h(), NotificationService.class));
                } else {
                    AlarmManager am = (AlarmManager) g().getSystemService(Context.ALARM_SERVICE);

                    PendingIntent pi = PendingIntent.getService(h(), 0, new Intent(h(), NotificationService.class)
                            , PendingIntent.FLAG_CANCEL_CURRENT);
                    am.cancel(pi);
                    ai.a(g()).a();
                }
                break;

            //temperature toggle
            case R.id.tgTemperature:
                randomNo = new Random().nextInt(2);
                if (0 == randomNo) {
                    showInterstitialAd();
                }
                AdManager.showAd = true;
                // The temperature setting acts only by relaunching MainActivity after the listener
                // has saved the new value; the time-format case below does the same.
                a(new Intent(h(), MainActivity.class));
                break;

            //distance toggle
            case R.id.tgDistance:
                randomNo = new Random().nextInt(3);
                if (0 == randomNo) {
                    showInterstitialAd();
                }
                AdManager.showAd = true;
                if (distanceToggle.isChecked()) {
                    distanceToggle.setChecked(false);
                    prefs.edit().putBoolean("distance", false).apply();
                } else {
                    distanceToggle.setChecked(true);
                    prefs.edit().putBoolean("distance", true).apply();
                }
                break;

            //time format toggle
            case R.id.tg_time_format_menu:
                randomNo = new Random().nextInt(3);
                if (0 == randomNo) {
                    showInterstitialAd();
                }
                AdManager.showAd = true;
                a(new Intent(h(), MainActivity.class));
                break;
        }
    }

    // Used only to tell the user that an ad is being fetched.
    private void showToast(String message) {
        Toast.makeText(h(), message, Toast.LENGTH_SHORT).show();
    }

    // Shows the shared AdManager.interstitialAd when it has loaded. Otherwise it builds a new ad
    // with the unit id from R.string.inter_ad, and onAdLoaded shows that ad once loading finishes.
    private void showInterstitialAd() {
        if (AdManager.interstitialAd != null) {
            // If the shared instance fails this check, a new ad is built per call and is not kept
            // in AdManager. Each such click therefore makes a fresh request.
            if (AdManager.interstitialAd.isLoaded()) {
                AdManager.interstitialAd.show();
            } else {
                showToast("Loading ads...");
                // Declared final so the anonymous listener below can call show on it.
                final InterstitialAd interstitial = new InterstitialAd(h());
                interstitial.setAdUnitId(i().getString(R.string.inter_ad));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public final void onAdLoaded() {
                        super.onAdLoaded();
                        interstitial.show();
                    }

                    @Override
                    public final void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public final void onAdClosed() {
                        super.onAdClosed();
                    }
                });
            }
        } else {
            // When AdManager holds no ad at all, this takes the same path as the not-loaded branch
            // above.
            showToast("Loading ads...");
            final InterstitialAd interstitial = new InterstitialAd(h());
            interstitial.setAdUnitId(i().getString(R.string.inter_ad));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public final void onAdLoaded() {
                    super.onAdLoaded();
                    interstitial.show();
                }

                @Override
                public final void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public final void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
    }
}
