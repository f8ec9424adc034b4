package com.cymevex.liveweather.model;

/**
 * One day of the conditions forecast: its short day name, high and low, and condition code.
 */
public class DailyForecast {
    public String dayName;
    public int maxTemp;
    public int minTemp;
    public int icon;

    public DailyForecast(String date, String dayName, String text, int maxTemp, int minTemp, int icon) {
        this.dayName = dayName;
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.icon = icon;
    }
}
