/*
 * Shows the weather for one location, given as latitude, longitude and name. View setup opens a
 * progress dialog, reads the unit and time-zone preferences, and queues the forecast request; the
 * forecast listeners then queue the conditions request, whose listener fills the page and
 * dismisses the dialog. b(boolean) rebuilds the request queue and swaps channelRequest for a
 * version that only updates the home image. When its flag is true, b(boolean) also queries a
 * time-zone service and stores the zone id in the session preferences that view setup and
 * ClockTicker read. The named listener classes in this package write straight into this fragment's
 * fields.
 */
package com.cymevex.liveweather.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdView;
import com.cymevex.liveweather.MainActivity;
import com.cymevex.liveweather.Widget.TextViewIos;
import com.cymevex.liveweather.adapter.DayForecastAdapter;
import com.cymevex.liveweather.adapter.HourlyForecastAdapter;
import com.cymevex.liveweather.callback.ActivityCallback;
import com.cymevex.liveweather.model.CurrentWeather;
import com.cymevex.liveweather.model.DailyForecast;
import com.cymevex.liveweather.model.HourlyForecast;
import com.cymevex.liveweather.util.LocationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONException;
import org.json.JSONObject;

// Home screen for one location: current conditions, clock, hourly and daily forecast.
public final class HomeWeatherFragment
        extends Fragment {


    /**
     * Copies the location into a bundle as text: both coordinates through String.valueOf and the
     * name from the location's extras, which must be present with a name key. The keys match those
     * that a(Bundle) reads back.
     */
    public static HomeWeatherFragment newInstance(android.location.Location paramlocation)
    {
        HomeWeatherFragment localHomeWeatherFragment = new HomeWeatherFragment();
        Bundle localBundle = new Bundle();
        localBundle.putString("param1", String.valueOf(paramlocation.getLatitude()));
        localBundle.putString("param2", String.valueOf(paramlocation.getLongitude()));
        localBundle.putString("name", paramlocation.getExtras().getString("name"));
        localHomeWeatherFragment.e(localBundle);
        return localHomeWeatherFragment;
    }


    @Override
    public final void a(Bundle paramBundle)
    {
        super.a(paramBundle);
        // Without a bundle, latitude and longitude stay null; view setup parses them with
        // Double.valueOf, so they must be set before it runs.
        if (p != null)
        {
            this.latitude = this.p.getString("param1");
            this.longitude = this.p.getString("param2");
            this.placeName = this.p.getString("name");
        }
    }


    @Override
    public final void p()
    {
    }


    @Override
    public final View a(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
    {
        // The view is inflated without attaching; rootView also serves the listeners and
        // ClockTicker for lookups and posting.
        this.rootView = paramLayoutInflater.inflate(R.layout.fragment_home_2, paramViewGroup, false);
        this.context = h();
        this.gson = new Gson();
        // The dialog is shown here and dismissed only by the conditions listeners, after the page
        // is filled or on failure.
        this.progressDialog = new ProgressDialog(h(), 0);
        this.progressDialog.setTitle("Please Wait");
        this.progressDialog.show();
        this.unitText = ((TextView)rootView.findViewById(R.id.tv_unit));
        this.unitText.setText("C");
        // The temprature preference switches the label, the conditions unit code and the forecast
        // unit system together; all three default to Celsius and metric.
        this.prefs = h().getSharedPreferences("session", 0);
        if (this.prefs.getBoolean("temprature", false))
        {
            this.unitText.setText("F");
            this.unitCode = "f";
            this.unitSystem = "imperial";
        }


        // Local time in seconds, shifted by the offset of the stored or the default time zone
        if (this.prefs.getString("mytimezone", "").equals(""))
        {
            TimeZone timeZone = Calendar.getInstance().getTimeZone();
            long time = Calendar.getInstance(TimeZone.getDefault()).getTime().getTime();
            // At 1,000,000,000,000 ms in a zone two hours ahead, (1,000,000,000,000 + 7,200,000) /
            // 1000 gives 1,000,007,200.
            this.timeOffsetSeconds = ((timeZone.getOffset(time) + time) / 1000L);
        } 

        else
        {
            // The stored id comes from the time-zone response in b(boolean); an id that TimeZone
            // does not recognize yields GMT with offset zero.
            TimeZone timeZone = java.util.TimeZone.getTimeZone(this.prefs.getString("mytimezone", ""));
            long time = Calendar.getInstance(timeZone).getTime().getTime();
            this.timeOffsetSeconds = ((timeZone.getOffset(time) + time) / 1000L);
        }

        // Each view creation builds a new queue, and b(boolean) replaces it again.
        this.requestQueue = Volley.newRequestQueue(h());
        String string = this.context.getResources().getString(R.string.OpenWeatherKey);
        // Coordinates are rounded to two decimals with a point in every locale, so 51.5074 becomes
        // "51.51". The start parameter
        // carries the shifted time computed above.
        this.weatherRequest = new StringRequest(LocationUtils.FORECAST_URL + "?lat=" + String.format(Locale.US, "%.2f", Double.valueOf(this.latitude)) + "&lon=" + String.format(Locale.US, "%.2f", Double.valueOf(this.longitude)) + "&APPID=" + string + "&units=" + this.unitSystem + "&start=" + String.valueOf(this.timeOffsetSeconds), new ForecastResponseListener(this), new ForecastErrorListener(this));
        // Unlike the forecast URL, this one inserts the coordinate strings as stored, without
        // rounding, along with the c or f unit code.
        this.channelRequest = new StringRequest(LocationUtils.QUERY_URL + "\"(" + this.latitude + "," + this.longitude + ")\") and u='" + this.unitCode + "'", new ConditionResponseListener(this), new ConditionErrorListener(this));
        // Only the forecast request is queued here; channelRequest waits for the forecast
        // listeners.
        this.requestQueue.add(this.weatherRequest);
        this.weatherIcon =((ImageView)this.rootView.findViewById(R.id.ivWeatherHome));
        this.swipeRefresh = ((SwipeRefreshLayout)this.rootView.findViewById(R.id.swipe_refresh_layout));
        this.swipeRefresh.setRefreshing(false);
        // Pull-to-refresh starts off and disabled, so RefreshListener, set further down, only runs
        // if something enables the layout.
        this.swipeRefresh.setEnabled(false);
        this.scrollView = ((ScrollView)this.rootView.findViewById(R.id.scrollWeather));
        this.dateText = ((TextView)this.rootView.findViewById(R.id.tvDate));
        this.typeTemperatureText = ((TextView)this.rootView.findViewById(R.id.tvTypeTemperature));
        this.hourText = ((TextViewIos)this.rootView.findViewById(R.id.tvHour));
        this.summaryText = ((TextView)this.rootView.findViewById(R.id.tvSummary));
        this.maxTemperatureText = ((TextView)this.rootView.findViewById(R.id.tvMaxTemperature));
        this.minTemperatureText = ((TextView)this.rootView.findViewById(R.id.tvMinTemperature));
        this.windText = ((TextView)this.rootView.findViewById(R.id.tvWind));
        this.windSpeedText = ((TextView)this.rootView.findViewById(R.id.tvWindSpeed));
        this.humidityText = ((TextView)this.rootView.findViewById(R.id.tvHumidity));
        this.precipitationText = ((TextView)this.rootView.findViewById(R.id.tvPrecipitation));
        this.willRainText = ((TextView)this.rootView.findViewById(R.id.tvWillHome));
        this.sunriseText = ((TextView)this.rootView.findViewById(R.id.tvSunrise));
        this.sunsetText = ((TextView)this.rootView.findViewById(R.id.tvSunset));
        this.dewPointText = ((TextView)this.rootView.findViewById(R.id.tvDewPoint));
        this.cloudCoverText = ((TextView)this.rootView.findViewById(R.id.tvCloudCover));
        this.pressureText = ((TextView)this.rootView.findViewById(R.id.tvPressure));
        this.dayRecycler = ((RecyclerView)this.rootView.findViewById(R.id.rvDay));
        this.hourRecycler = ((RecyclerView)this.rootView.findViewById(R.id.rvHour));
        // The hourly list scrolls sideways; the daily list gets its vertical manager in the
        // conditions listener.
        this.hourRecycler.setLayoutManager(new LinearLayoutManager(h(), LinearLayoutManager.HORIZONTAL, false));
        this.moreHourButton = ((TextView)this.rootView.findViewById(R.id.llMoreHour));
        this.moreHourButton.setOnClickListener(new MoreHourClickListener(this));
        this.moreDayButton = ((TextView)this.rootView.findViewById(R.id.llMoreDay));
        this.moreDayButton.setOnClickListener(new MoreDayClickListener(this));
        this.temperatureText =((TextViewIos) this.rootView.findViewById(R.id.tvTemperature));
        this.precipIcon = ((ImageView)this.rootView.findViewById(R.id.ivPrecipType));
        this.shareButton = ((ImageView)this.rootView.findViewById(R.id.iv_share_home));
        this.shareButton.setOnClickListener(new ShareClickListener(this));
        this.rateButton = ((ImageView)this.rootView.findViewById(R.id.iv_rate_home));
        this.rateButton.setOnClickListener(new RateClickListener(this));
        this.swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // The shared activity title is set to this page's place name.
        MainActivity.titleText.setText(this.placeName);
        return rootView;
    }


    @Override
    public final void b(boolean paramBoolean)
    {
        super.b(paramBoolean);
        // Every call builds a new queue from MainActivity's context, plus new request objects,
        // whatever the flag.
        this.requestQueue = Volley.newRequestQueue(MainActivity.getContext());
        TimeZone timez = TimeZone.getDefault();
        long time = Calendar.getInstance().getTime().getTime();
        // The timestamp uses the device default zone, not the stored one, with the same
        // epoch-plus-offset arithmetic as view setup.
        this.timeOffsetSeconds = ((timez.getOffset(time) + time) / 1000L);
        this.timezoneRequest = new StringRequest(LocationUtils.TIMEZONE_URL + this.latitude + "," + this.longitude + "&timestamp=" + String.valueOf(this.timeOffsetSeconds), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsono = new JSONObject(response);
                    // The zone id is saved under mytimezone, which the next view setup uses for
                    // its offset and ClockTicker uses on its next tick.
                    HomeWeatherFragment.this.timeZoneId = jsono.getString("timeZoneId");
                    HomeWeatherFragment.this.prefs.edit().putString("mytimezone", HomeWeatherFragment.this.timeZoneId).apply();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            // A failed lookup is ignored, and the stored zone stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // This replaces the channelRequest built during view setup, so later refreshes and
        // forecast responses queue this image-only version.
        this.channelRequest = new StringRequest(LocationUtils.QUERY_URL + "\"(" + this.latitude + "," + this.longitude + ")\") and u='" + this.unitCode + "'", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try {
                    // Only channel.item.condition is read; its code is mapped by
                    // LocationUtils.getWeatherImage and handed to the activity callback.
                    JSONObject channel = new JSONObject(response).getJSONObject("query").getJSONObject("results").getJSONObject("channel").getJSONObject("item");
                    HomeWeatherFragment.this.conditionJson = channel.getJSONObject("condition");
                    try {
                        HomeWeatherFragment.this.callback.setHomeImage(LocationUtils.getWeatherImage(HomeWeatherFragment.this.conditionJson.getInt("code")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Any exception from showing the toast is printed and swallowed.
                    Toast.makeText(HomeWeatherFragment.this.h(), "Please Try Again ", Toast.LENGTH_SHORT).show();
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        }
        );

        // Only a true flag assigns callback and prefs and sends the conditions and time-zone
        // requests; with false, the new requests are built but never queued.
        if (paramBoolean)
        {
            this.callback = ((ActivityCallback)MainActivity.getContext());
            this.prefs = MainActivity.getContext().getSharedPreferences("session", 0);
            this.requestQueue.add(this.channelRequest);
            this.requestQueue.add(this.timezoneRequest);
        }
    }


    @Override
    public final void r()
    {
        super.r();
    }


    @Override
    public final void e()
    {
        super.e();
    }


    @Override
    public final void c(Bundle paramBundle)
    {
        super.c(paramBundle);
    }


    @Override
    public final void a()
    {
        super.a();
        this.pendingCallback = null;
    }


    @Override
    public final void q()
    {
        super.q();
    }

    private String latitude;
    private String longitude;
    private ActivityCallback pendingCallback;
    /**
     * These default to c and metric; view setup switches them to f and imperial together when the
     * temprature preference is true.
     */
    String unitCode = "c";
    String unitSystem = "metric";
    String timeZoneId = " ";
    Boolean loaded = false;
    String placeName;
    View rootView ;
    RequestQueue requestQueue ;
    StringRequest weatherRequest ;
    StringRequest channelRequest ;
    StringRequest timezoneRequest ;
    /**
     * The response listeners refill hourlyList and hourlyItems together, as they do dailyList and
     * dailyItems, and each pair holds the same objects.
     */
    ArrayList<HourlyForecast> hourlyList ;
    ArrayList<DailyForecast> dailyList ;
    ArrayList<HourlyForecast> hourlyItems ;
    ArrayList<DailyForecast> dailyItems ;
    Gson gson ;
    HourlyForecastAdapter hourAdapter ;
    DayForecastAdapter dayAdapter ;
    Context context ;
    SharedPreferences prefs ;
    TextView dateText ;
    TextView typeTemperatureText ;
    TextViewIos hourText ;
    TextView summaryText ;
    TextView maxTemperatureText ;
    TextView minTemperatureText ;
    TextView windText ;
    TextView windSpeedText ;
    TextView humidityText ;
    TextView precipitationText ;
    TextView willRainText ;
    TextView sunriseText ;
    TextView sunsetText ;
    TextView dewPointText ;
    TextView cloudCoverText ;
    TextView pressureText ;
    TextViewIos temperatureText ;
    TextView unitText ;
    ImageView weatherIcon ;
    ImageView precipIcon ;
    ImageView shareButton ;
    ImageView rateButton ;
    TextView moreHourButton ;
    TextView moreDayButton ;
    /**
     * Set by the image-only conditions listener in b(boolean); it holds the latest condition
     * object.
     */
    JSONObject conditionJson ;
    SwipeRefreshLayout swipeRefresh ;
    ScrollView scrollView ;
    RecyclerView hourRecycler ;
    RecyclerView dayRecycler ;
    CurrentWeather currentWeather ;
    /**
     * Both More listeners reuse this field to hold the intent they build for their screen.
     */
    Intent shareIntent ;
    ProgressDialog progressDialog ;
    /**
     * Overwritten by ClockTicker on every tick.
     */
    Calendar calendar ;
    /**
     * Epoch seconds shifted by a zone offset, sent as the forecast start parameter and as the
     * time-zone timestamp.
     */
    long timeOffsetSeconds ;
    /**
     * Assigned in the conditions listener and in b(boolean) by casting MainActivity's context to
     * ActivityCallback.
     */
    ActivityCallback callback ;
    AdView adView ;

    // Refreshes the date and clock texts once a second, on the main thread, until interrupted or
    // until the page's view leaves the window.
    final class ClockTicker
            implements Runnable{
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted() && HomeWeatherFragment.this.rootView.isAttachedToWindow()) {
                try {
                    // A stored zone id gives a GregorianCalendar in that zone; the default value
                    // means the device zone.
                    if (HomeWeatherFragment.this.prefs.getString("mytimezone", " ").equals(" ")) {
                        HomeWeatherFragment.this.calendar = Calendar.getInstance();
                    } else
                        HomeWeatherFragment.this.calendar = new GregorianCalendar(TimeZone.getTimeZone(HomeWeatherFragment.this.prefs.getString("mytimezone", " ")));



                    // Hours are not padded but minutes are, so 9 h and 5 min give 9:05.
                    final String time = HomeWeatherFragment.this.calendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", HomeWeatherFragment.this.calendar.get(Calendar.MINUTE));
                    final String dayOfWeek = HomeWeatherFragment.this.calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                    // MONTH counts from 0, so 1 is added; the first + is integer addition because
                    // both operands are ints before the first string appears.
                    final String date = HomeWeatherFragment.this.calendar.get(Calendar.MONTH) + 1 + "/" + HomeWeatherFragment.this.calendar.get(Calendar.DAY_OF_MONTH) + "/" + HomeWeatherFragment.this.calendar.get(Calendar.YEAR);
                    // The text changes are posted to the root view so they run on the main thread;
                    // the strings themselves are computed here on the ticker thread.
                    HomeWeatherFragment.this.rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            HomeWeatherFragment.this.dateText.setText(dayOfWeek + "." + date);
                            // The timeformate preference is read on each tick, so a change shows
                            // within a second.
                            if (HomeWeatherFragment.this.prefs.getBoolean("timeformate", false)) {
                                HomeWeatherFragment.this.hourText.setText(LocationUtils.formatTime(time));
                            } else
                                HomeWeatherFragment.this.hourText.setText(time);
                        }
                    });
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the flag, so setting it again lets the
                    // loop test end the thread.
                    Thread.currentThread().interrupt();
                } catch (Exception e2) {
                    // waits the second all the same, so a failing tick does not spin
                    LockSupport.parkNanos(1000000000L);
                }
            }
        }
    }
}
