/*
 * Shows a full-screen weather pager on top of other windows while this service runs. onCreate
 * turns the saved locations from the "session" preferences into Location objects, or uses one
 * fixed position named "Default" when nothing is stored. It then adds a zero-size overlay view and
 * the inflated lock layout through WindowManager if the platform is below API 23 or overlay
 * drawing is allowed. Without that permission it opens the overlay settings and stops itself; with
 * it the ViewPager gets a HomePagerAdapter over savedLocations. onDestroy takes the windows down,
 * and ReceiverLockScreen stops and restarts this service on screen-on or boot.
 */
package com.cymevex.liveweather.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevex.liveweather.Fragment.HomeWeatherFragment;
import com.cymevex.liveweather.adapter.HomePagerAdapter;
import com.cymevex.liveweather.model.SavedLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LockScreen extends Service {

    SharedPreferences sessionPrefs;
    WindowManager windowManager;
    ViewPager viewPager;
    Gson gson;
    ArrayList<SavedLocation> savedLocations;
    View lockView, overlayView;
    HomePagerAdapter pagerAdapter;
    List<Fragment> fragments;
    ArrayList<String> locationNames;
    ArrayList<Location> locations;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Becomes true only after both windows are added, and then chooses between attaching the
        // adapter and stopSelf.
        boolean permissionGranted = false;
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lockView = inflater.inflate(R.layout.activity_lock_screen, null);
        sessionPrefs = getSharedPreferences("session", 0);
        overlayView = new View(this);
        viewPager = (ViewPager) lockView.findViewById(R.id.viewpager_lock_screen);
        savedLocations = new ArrayList<>();
        gson = new Gson();

        Type type = new TypeToken<ArrayList<SavedLocation>>() {
        }.getType();
        // With no "data" entry, the empty default makes fromJson return null, which selects the
        // "Default" branch below.
        savedLocations = gson.fromJson(sessionPrefs.getString("data", ""), type);
        fragments = new ArrayList<>();
        locationNames = new ArrayList<>();
        locations = new ArrayList<>();
        // Any stored list takes this branch, even an empty one, which yields no pages and no
        // "Default" entry.
        if (savedLocations != null) {
            for (int i = 0; i < savedLocations.size(); i++) {
                HomeWeatherFragment homeweatherfragment;
                // Index i of fragments, locationNames and locations all describe savedLocations
                // entry i; the name travels in the Location extras under "name".
                Location location = new Location(LocationManager.GPS_PROVIDER);
                String latitude = String.valueOf(savedLocations.get(i).latitude);
                String longitude = String.valueOf(savedLocations.get(i).longitude);

                location.setLatitude(savedLocations.get(i).latitude);
                location.setLongitude(savedLocations.get(i).longitude);
                Bundle bundle = new Bundle();
                bundle.putString("name", savedLocations.get(i).name);
                location.setExtras(bundle);

                homeweatherfragment = HomeWeatherFragment.newInstance(location);
                fragments.add(homeweatherfragment);
                locationNames.add(savedLocations.get(i).name);
                locations.add(location);
            }
        } else {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            HomeWeatherFragment homeweatherfragment;
            // With nothing stored, a single fixed position named "Default" is built, and
            // savedLocations gets the same entry so the adapter below has one page.
            location.setLatitude(21.17024);
            location.setLongitude(72.831061);
            Bundle bundle = new Bundle();
            bundle.putString("name", "Default");
            location.setExtras(bundle);


            homeweatherfragment = HomeWeatherFragment.newInstance(location);
            fragments.add(homeweatherfragment);
            locationNames.add("Default");
            locations.add(location);
            savedLocations = new ArrayList<>();
            savedLocations.add(new SavedLocation(location.getLatitude(), location.getLongitude(), "Default"));
        }

        // Below API 23, overlay windows need only the manifest permission, so they are added
        // directly; from API 23 on, Settings.canDrawOverlays is checked first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // The 0 by 0 overlay goes in first, then lockView covers the screen as a system alert
            // window; FLAG_NOT_TOUCH_MODAL passes touches outside it to the windows behind.
            manager.addView(overlayView, new WindowManager.LayoutParams(0, 0,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT));
            windowManager.addView(
                    lockView,
                    new WindowManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT));
            permissionGranted = true;
        } else {
            if (Settings.canDrawOverlays(this)) {
                WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
                manager.addView(overlayView, new WindowManager.LayoutParams(0, 0,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT));
                windowManager.addView(
                        lockView,
                        new WindowManager.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT));
                permissionGranted = true;
            } else {
                // ask the user for the overlay permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to start
                // the settings screen from here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }

        if (permissionGranted) {
            // A service hosts no fragments, so the pages are views, one per saved location.
            pagerAdapter = new HomePagerAdapter(LockScreen.this, savedLocations);
            viewPager.setAdapter(pagerAdapter);
            final int currentapiVersion = Build.VERSION.SDK_INT;
            // Low-profile system UI is set only on API 11 through 13.
            if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB && currentapiVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        } else {
            // Stopping leads to onDestroy; lockView then has no parent, so no removal is
            // attempted.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The windows added in onCreate are taken down with the service.
        if (lockView.getParent() != null) {
            windowManager.removeView(lockView);
            // overlayView is removed under lockView's check because onCreate adds the two
            // together.
            windowManager.removeView(overlayView);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base Service result; all setup happens once in onCreate, so later starts of
        // a running instance change nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}
