/*
 * Checks which drawable a ForecastDetailAdapter row shows for hourly icon codes: a one-entry list
 * is inflated as row 0 through getView, and the resource name behind its ivPrecipType image is
 * compared.
 */
package com.cymevex.liveweather.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.model.HourlyForecast;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForecastDetailAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void iconCodesMapToDrawables() {
        // Day and night codes differ: 01d gives a32, 01n gives a31.
        assertEquals("a32", icon("01d"));
        assertEquals("a31", icon("01n"));
        assertEquals("ic_cloudy_min", icon("03n"));
        // Here 11d gives a37; an unknown code such as 99n leaves the image without a drawable, so
        // icon returns null.
        assertEquals("a37", icon("11d"));
        assertEquals("a45", icon("10n"));
        assertNull(icon("99n"));
    }

    private String icon(String code) {
        ArrayList<HourlyForecast> hours = new ArrayList<>();
        hours.add(new HourlyForecast("", "", "2024-05-01 12:00:00", code, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        // A null convertView makes getView inflate a new row.
        ImageView view = new ForecastDetailAdapter(hours, app).getView(0, null, new FrameLayout(app))
                .findViewById(R.id.ivPrecipType);
        return view.getDrawable() == null ? null
                : app.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
