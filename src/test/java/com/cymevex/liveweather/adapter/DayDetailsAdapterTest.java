/*
 * Checks how DayDetailsAdapter pairs hourly entries with daily forecasts. Hourly entries are built
 * relative to the current date, each with its own humidity, so a row's humidity shows which entry
 * was chosen; each row is read back as date, temperature and humidity text.
 */
package com.cymevex.liveweather.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.model.DailyForecast;
import com.cymevex.liveweather.model.HourlyForecast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DayDetailsAdapterTest {
    private final ArrayList<HourlyForecast> hours = new ArrayList<>();

    @Test
    public void firstEntryOfTodayAndEachFollowingDayPairsWithItsDailyForecast() {
        // Yesterday's entry at 21:00 gets no row.
        hour(-1, 21, 10);
        hour(0, 15, 11);
        hour(0, 18, 12);
        hour(1, 0, 13);
        hour(1, 3, 14);
        hour(3, 0, 15);
        ArrayList<DailyForecast> days = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Day i has 20 + i and i as its two temperatures, so the row text shows which daily
            // forecast was paired.
            days.add(new DailyForecast("", "", "", 20 + i, i, 32));
        }
        DayDetailsAdapter adapter = new DayDetailsAdapter(RuntimeEnvironment.getApplication(), hours, days);
        // Only today and tomorrow give rows; the entry three days ahead (humidity 15) gives none,
        // though four daily forecasts exist.
        assertEquals(2, adapter.getCount());
        // Today pairs with day 0 ("0 ~ 20") and its first entry, 15:00 with humidity 11, not the
        // 18:00 one.
        assertEquals(day(0) + " 0 ~ 20 11", row(adapter, 0));
        // Tomorrow's first entry is the midnight one, humidity 13, paired with day 1.
        assertEquals(day(1) + " 1 ~ 21 13", row(adapter, 1));
    }

    /** Adds an hourly entry at the given hour, days from today, with the given humidity. */
    private void hour(int days, int hour, int humidity) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        // Minutes and seconds are written as zero whatever the current time, e.g. 15:00:00.
        String text = new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(time.getTime());
        hours.add(new HourlyForecast("", "", text, "01d", 0, 0, 0, 0, 0, 0, 0, humidity, 0, 0, 0, 0));
    }

    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Calendar months start at 0, hence + 1; the result reads like "5 / 1".
        return (day.get(Calendar.MONTH) + 1) + " / " + day.get(Calendar.DAY_OF_MONTH);
    }

    private static String row(DayDetailsAdapter adapter, int i) {
        View row = adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(R.id.tv_date)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_temp)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_humidity)).getText();
    }
}
