/*
 * Reads one last known position when constructed, asking the network provider first and GPS only
 * when the network gave nothing. fetchLocation records the enabled providers in isGpsEnabled,
 * isNetworkEnabled and hasProvider, registers this object for updates every 60 s or 10 m on each
 * provider it tries, and keeps the result in lastLocation. The update callbacks are empty, so the
 * position does not change after construction. getLatitude and getLongitude return lastLocation's
 * coordinates when there is one, and otherwise the stored fields, which stay 0.0.
 */
package com.cymevex.liveweather.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public final class LocationTracker extends Service implements LocationListener {

    Location lastLocation;
    protected LocationManager locationManager;
    double longitude, latitude;
    public boolean hasProvider = false;
    /**
     * The services create this object with new and pass themselves in here; LOCATION_SERVICE is
     * looked up through this context.
     */
    private final Context context;
    public boolean isGpsEnabled = false;
    boolean isNetworkEnabled = false;

    public LocationTracker(Context context) {
        this.context = context;
        lastLocation = fetchLocation();
    }

    private Location fetchLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            isGpsEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With neither provider enabled, hasProvider stays false, no updates are requested and
            // null is returned.
            if (isGpsEnabled || isNetworkEnabled) {
                hasProvider = true;
                if (isNetworkEnabled) {
                    this.locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000, 10, this);

                    if (this.locationManager != null) {
                        this.lastLocation = this.locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (this.lastLocation != null) {
                            this.latitude = this.lastLocation.getLatitude();
                            this.longitude = this.lastLocation.getLongitude();
                        }
                    }
                }
                if (isGpsEnabled) {
                    // GPS is consulted only when the network gave no last known position, so a
                    // network position takes precedence.
                    if (this.lastLocation == null) {
                        this.locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,
                                10, this);
                        if (this.locationManager != null) {
                            this.lastLocation = this.locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (this.lastLocation != null) {
                                this.latitude = this.lastLocation.getLatitude();
                                this.longitude = this.lastLocation.getLongitude();
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return this.lastLocation;

    }

    @Override
    public final void onLocationChanged(Location location) {

    }

    @Override
    public final void onProviderDisabled(String provider) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Re-reads lastLocation when present, else returns the stored field, which is 0.0 if nothing
     * was ever read.
     */
    public final double getLatitude() {
        if (this.lastLocation != null) {
            this.latitude = this.lastLocation.getLatitude();
        }
        // return latitude
        return this.latitude;
    }

    public final double getLongitude() {
        if (this.lastLocation != null) {
            this.longitude = this.lastLocation.getLongitude();
        }
        // return longitude
        return this.longitude;
    }

}
