/*
 * Holds one location's current conditions in public fields filled once by a single positional
 * constructor.
 */
package com.cymevex.liveweather.model;

/**
 * The current conditions of one location, as read from the conditions query's channel.
 */
public class CurrentWeather {
    public String pressureUnit;
    public String speedUnit;
    public String conditionText;
    public double windSpeed;
    /**
     * A boxed Double, unlike the other numbers, so the field can hold null, though the constructor
     * always stores a value.
     */
    public Double windChill;
    public double windDirection;
    public double humidity;
    public double pressure;
    public double visibility;
    /**
     * Whole degrees, unlike the double readings around it.
     */
    public int temperature;
    public String sunrise;
    public String sunset;
    public int conditionCode;

    /**
     * Twenty positional arguments, many of the same type, so a caller must keep the declared
     * order; swapping two doubles such as pressure and visibility still compiles and misfiles both
     * values.
     */
    public CurrentWeather(String distanceUnit, String pressureUnit, String speedUnit, String temperatureUnit,
                          String city, String country, String region, String date, String conditionText,
                          double windSpeed, double windChill, double windDirection, double humidity,
                          double pressure, double rising, double visibility, int temperature, String sunrise,
                          String sunset, int conditionCode) {
        this.pressureUnit = pressureUnit;
        this.speedUnit = speedUnit;
        this.conditionText = conditionText;
        this.windSpeed = windSpeed;
        this.windChill = windChill;
        this.windDirection = windDirection;
        this.humidity = humidity;
        this.pressure = pressure;
        this.visibility = visibility;
        this.temperature = temperature;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.conditionCode = conditionCode;
    }
}
