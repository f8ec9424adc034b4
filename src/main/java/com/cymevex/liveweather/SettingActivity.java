/*
 * Controls entry to MainActivity based on location access. On API 23 and above it first checks
 * ACCESS_FINE_LOCATION; then, as on older versions, it reads LocationTracker's isGpsEnabled and
 * either opens MainActivity and finishes, or shows a dialog that leads to the system location
 * settings. The return from those settings, and a grant under request code 2, lead on to
 * MainActivity.
 */
package com.cymevex.liveweather;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.Service.LocationTracker;

public class SettingActivity extends AppCompatActivity {
    /**
     * Request code for the location-settings screen; onActivityResult acts only when the returned
     * code equals this value.
     */
    int requestCode = 1;
    String permissionName = Manifest.permission.ACCESS_FINE_LOCATION;
    LocationTracker locationChecker;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        locationChecker = new LocationTracker(SettingActivity.this);
        prefs = getSharedPreferences("session", Context.MODE_PRIVATE);

        // Permissions are granted at run time from API 23, so SDK_INT > 22 selects that path;
        // older versions skip the check and go straight to the GPS test.
        if (Build.VERSION.SDK_INT > 22) {
            int permissionCheck = android.support.v4.app.a_2.a(this, permissionName);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.a_2.a(this, new String[]{permissionName});

            } else if (!locationChecker.isGpsEnabled) {
                showGpsDialog();
            } else {
                // finish keeps this screen out of the back stack; startActivity still runs after
                // it, because finish only schedules the close.
                finish();
                Intent mainIntent = new Intent(SettingActivity.this,MainActivity.class);
                startActivity(mainIntent);
            }
        } else if (!locationChecker.isGpsEnabled) {
            showGpsDialog();
        } else {
            finish();
            Intent mainIntent = new Intent(SettingActivity.this,MainActivity.class);
            startActivity(mainIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            // Waits 2000 ms, then opens MainActivity whatever the user changed in settings; the
            // GPS state is not checked again here.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    Intent mainIntent = new Intent(SettingActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                }
            }, 2000L);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults, which an interrupted request returns, is handled like a
                // denial and falls to the rationale branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!locationChecker.isGpsEnabled) {
                        showGpsDialog();
                    } else {
                        finish();
                        Intent mainIntent = new Intent(SettingActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                    }
                } else if (shouldShowRequestPermissionRationale(permissionName)) {
                    // A denial asks again at once, until the user grants the permission or
                    // chooses not to be asked again, which the system answers at once.
                    android.support.v4.app.a_2.a(this, new String[]{permissionName});
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showGpsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Passing requestCode, which is 1, routes the return from settings to the matching
                // check in onActivityResult.
                startActivityForResult(intent, requestCode);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; the activity stays on its own layout and starts
                // no further navigation.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
