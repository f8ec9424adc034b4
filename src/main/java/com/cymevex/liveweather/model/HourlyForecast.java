/*
 * Holds one forecast entry in public fields filled by a positional constructor; readings stay
 * doubles, while humidity and cloud cover are ints.
 */
package com.cymevex.liveweather.model;

/**
 * One entry of the 3-hourly forecast list. dewPoint and chill are shown by the detail lists but
 * the forecast does not carry them.
 */
public class HourlyForecast {
    public String weatherType;
    public String description;
    public String dateTime;
    public String icon;
    public double temp;
    public double tempMin;
    public double tempMax;
    public double pressure;
    public double seaLevel;
    public double groundLevel;
    public int humidity;
    public int cloudCover;
    public double windSpeed;
    public double windDirection;
    /**
     * The constructor leaves this field and chill null, so any code that shows them must handle
     * null.
     */
    public String dewPoint;
    public Double chill;

    /**
     * Sixteen positional arguments with runs of ints and doubles side by side, so callers must
     * keep the declared order; a swapped pair of doubles compiles unnoticed.
     */
    public HourlyForecast(String weatherType, String description, String dateTime, String icon, double temp,
                          double tempMin, double tempMax, double pressure, double seaLevel, double groundLevel,
                          int dt, int humidity, int weatherId, int cloudCover, double windSpeed, double windDirection) {
        this.weatherType = weatherType;
        this.description = description;
        this.dateTime = dateTime;
        this.icon = icon;
        this.temp = temp;
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        this.pressure = pressure;
        this.seaLevel = seaLevel;
        this.groundLevel = groundLevel;
        this.humidity = humidity;
        this.cloudCover = cloudCover;
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }
}
