/*
 * Pins down three conversions in LocationUtils: 24-hour time text to 12-hour text, wind degrees to
 * compass names, and weather condition codes to home-screen drawables.
 */
package com.cymevex.liveweather.util;

import static org.junit.Assert.assertEquals;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {
    @Test
    public void formatTimeGivesTwelveHourTimeOrTheTextAsIs() {
        assertEquals("2:30 PM", LocationUtils.formatTime("14:30"));
        // Hour 0 becomes 12 AM, and a single-digit hour is accepted.
        assertEquals("12:05 AM", LocationUtils.formatTime("0:05"));
        // Text that is not a time comes back unchanged.
        assertEquals("soon", LocationUtils.formatTime("soon"));
    }

    @Test
    public void windDirectionIsTheNearestCompassPoint() {
        assertEquals("N", LocationUtils.getWindDirection(0, null));
        assertEquals("E", LocationUtils.getWindDirection(90, null));
        // 200 degrees is 2.5 away from SSW at 202.5, closer than S at 180.
        assertEquals("SSW", LocationUtils.getWindDirection(200, null));
        // Directions wrap around: 359 and 360 both give N, as 0 does.
        assertEquals("N", LocationUtils.getWindDirection(359, null));
        assertEquals("N", LocationUtils.getWindDirection(360, null));
    }

    @Test
    public void conditionCodeGroupsGiveHomeImages() {
        // One code is checked from each group, each mapped to its home drawable.
        assertEquals(R.drawable.home_storm, LocationUtils.getWeatherImage(4));
        assertEquals(R.drawable.home_snow, LocationUtils.getWeatherImage(16));
        assertEquals(R.drawable.home_rain, LocationUtils.getWeatherImage(12));
        assertEquals(R.drawable.home_cloud, LocationUtils.getWeatherImage(26));
        assertEquals(R.drawable.home_sun, LocationUtils.getWeatherImage(32));
    }
}
