/* Stand-in for the maps library's LatLng: the two coordinates, under the shrunk field names
 * b (latitude) and c (longitude). */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double b;
    public final double c;

    public LatLng(double latitude, double longitude) {
        b = latitude;
        c = longitude;
    }
}
