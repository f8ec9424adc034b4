package com.cymevex.liveweather.model;

/**
 * A location the user saved; the list of them is kept as JSON under "data" in the "session"
 * preferences.
 */
public class SavedLocation {
    public double latitude;
    public double longitude;
    public String name;

    public SavedLocation(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }
}
