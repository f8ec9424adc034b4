/*
 * Builds one weather page per saved location for a view pager. Each page is inflated by a private
 * copy of the adapter, which then chains three network requests: the timezone lookup, whose parsed
 * reply or network error queues the hourly forecast, whose handlers in turn queue the
 * current-conditions request, which fills the page and closes the progress dialog. A parsed
 * timezone reply also stores the zone id in a static field read by every page, and starts a thread
 * that redraws that page's clock each second. Unit and time-format choices come from the "session"
 * preferences.
 */
package com.cymevex.liveweather.adapter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cymevex.liveweather.ActivityMoreDay;
import com.cymevex.liveweather.ActivityMoreHour;
import com.cymevex.liveweather.MainActivity;
import com.cymevex.liveweather.Widget.TextViewIos;
import com.cymevex.liveweather.callback.ActivityCallback;
import com.cymevex.liveweather.model.CurrentWeather;
import com.cymevex.liveweather.model.DailyForecast;
import com.cymevex.liveweather.model.HourlyForecast;
import com.cymevex.liveweather.model.SavedLocation;
import com.cymevex.liveweather.util.LocationUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.LockSupport;

public final class HomePagerAdapter extends PagerAdapter
{

    public static int counter = 0;
    /**
     * Shared by every page and every adapter instance. It holds a single space until a timezone
     * reply stores a zone id. From then on, all pages compute times in that one zone, whichever
     * page's reply came last.
     */
    public static String timeZoneId = " ";
    TextView cloudCover;
    TextView pressure;
    TextView sunset;
    TextViewIos hour, temperature;
    ImageView precipType;
    ImageView shareButton, rateButton;
    ImageView weatherIcon;
    RecyclerView hourList, dayList;
    /**
     * These view, request and list fields belong to one page: each page is built by its own copy
     * of the adapter (pageCopy), so a reply fills the page that asked for it.
     */
    boolean pageCopy;
    /**
     * The inflated page. The ticker thread also reads it, both to decide when to stop and to post
     * its view updates.
     */
    ViewGroup homeView;
    StringRequest forecastRequest, yahooRequest, timeZoneRequest;
    RequestQueue requestQueue;
    ArrayList<HourlyForecast> hourlyForecasts;
    ArrayList<DailyForecast> dailyForecasts;
    HourlyForecastAdapter hourlyAdapter;
    DayForecastAdapter dailyAdapter;
    SharedPreferences prefs;
    TextView unitText;
    ProgressDialog progressDialog;
    Calendar calendar;
    /**
     * In seconds, not milliseconds: the current instant shifted by a zone offset. It is sent as
     * the forecast's start value and the timezone lookup's timestamp.
     */
    long timeOffset;
    String pageTitle;
    CurrentWeather currentWeather;
    Intent intent;
    ArrayList<HourlyForecast> hourlyForecastsCopy;
    ArrayList<DailyForecast> dailyForecastsCopy;
    Gson gson;
    ActivityCallback callback;
    SwipeRefreshLayout swipeRefresh;
    ScrollView scrollView;
    TextView dateText, unitTypeText, summary, maxTemp, minTemp, windText, windSpeed, moreDayButton,
            moreHourButton, humidity, precipitation, homeSummaryText, sunrise, dewPoint;
    String unitCode = "c", unitSystem = "metric";
    Context context;
    ArrayList<SavedLocation> locations;
    private String latitude;
    private String longitude;

    public HomePagerAdapter(Context context, ArrayList<SavedLocation> locations)
    {
        this.context = context;
        this.locations = locations;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        // object is the page view that instantiateItem returned and added to the container.
        container.removeView((View) object);
    }

    @Override
    public final int getCount()
    {
        // One page per saved location. The list passed to the constructor is held as given and
        // read at call time.
        return locations.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        // The adapter the pager holds never fills its own page fields. Instead it builds a fresh
        // copy with the same context and locations, flags it, and lets the copy inflate and own
        // the page, so two pages never overwrite each other's views or requests. After this the
        // copy is reachable only through the listeners and requests it creates.
        if (!pageCopy)
        {
            HomePagerAdapter page = new HomePagerAdapter(context, locations);
            page.pageCopy = true;
            return page.instantiateItem(container, position);
        }
        homeView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_home_2,
                container, false);
        // The same view is both added here and returned, which is what isViewFromObject compares
        // and destroyItem removes.
        container.addView(homeView);

        // Coordinates are kept as the decimal strings of the saved doubles. The conditions and
        // timezone URLs use them unrounded; the forecast URL rounds them.
        latitude = String.valueOf(locations.get(position).latitude);
        longitude = String.valueOf(locations.get(position).longitude);
        pageTitle = locations.get(position).name;

        AdView adView = (AdView) homeView.findViewById(R.id.banner_AdView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("75882426A4C58C10F8B6E911B178BB21")
                .build();
        adView.loadAd(adRequest);

        gson = new Gson();
        progressDialog = new ProgressDialog(context, 0);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
        unitText = (TextView) homeView.findViewById(R.id.tv_unit);
        unitText.setText("C");
        // The "temprature" flag switches every request to Fahrenheit: unit letter "f" for the
        // conditions query and "imperial" for the forecast query, otherwise "c" and "metric".
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        if (prefs.getBoolean("temprature", false))
        {
            unitText.setText("F");
            unitCode = "f";
            unitSystem = "imperial";
        }
        // Until a zone id has been fetched, the offset is the device zone's; afterwards it is the
        // fetched zone's. Example: 1,000,000,000,000 ms with a +3,600,000 ms offset gives
        // 1,000,003,600,000 / 1000 = 1,000,003,600 seconds.
        if (timeZoneId.equals(" "))
        {
            Calendar currentLocalTime = Calendar.getInstance();
            TimeZone tz = currentLocalTime.getTimeZone();
            currentLocalTime = Calendar.getInstance(TimeZone.getDefault());
            long timeMillis = currentLocalTime.getTime().getTime();
            int offTime = tz.getOffset(timeMillis);
            timeOffset = (timeMillis + offTime) / 1000;
        }
        else
        {
            TimeZone tz = TimeZone.getTimeZone(timeZoneId);
            Calendar currentLocalTime = Calendar.getInstance(tz);
            long timeMillis = currentLocalTime.getTime().getTime();
            int offTime = tz.getOffset(timeMillis);
            timeOffset = (timeMillis + offTime) / 1000;
        }


        // Each page gets its own request queue. All three requests are built before any is queued,
        // because each listener reads the next request from its field only when a reply arrives.
        // Each URL string, timeOffset included, is fixed when its request is built.
        requestQueue = Volley.newRequestQueue(context);
        String openWeatherKey = context.getResources().getString(R.string.OpenWeatherKey);
        // Coordinates are rounded to two decimals with a point in every locale, so 51.5074 is sent
        // as 51.51.
        forecastRequest = new StringRequest(LocationUtils.FORECAST_URL + "?lat=" + String.format(Locale.US, "%.2f", Double.valueOf(latitude)) +
                "&lon=" + String.format(Locale.US, "%.2f", Double.valueOf(longitude)) + "&APPID=" +
                openWeatherKey + "&units=" + unitSystem + "&start=" + String.valueOf(timeOffset), new Response.Listener<String>()
        {
            @Override
            public final void onResponse(String result)
            {
                try
                {
                    // Expects a top-level "list" array. Both hourly lists are replaced with new
                    // ones on every reply, so a repeat request replaces the entries rather than
                    // appending to them.
                    JSONObject obj = new JSONObject(result);
                    JSONArray jsonArray = obj.getJSONArray("list");
                    hourlyForecasts = new ArrayList<>();
                    hourlyForecastsCopy = new ArrayList<>();
                    // A missing key in any entry throws and abandons the whole list. The
                    // catch then handles it as a failed request.
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        JSONObject mainObject = dataObject.getJSONObject("main");
                        JSONObject weatherObject = dataObject.getJSONArray("weather").getJSONObject(0);
                        JSONObject cloudObject = dataObject.getJSONObject("clouds");
                        JSONObject windObject = dataObject.getJSONObject("wind");
                        JSONObject sysObject = dataObject.getJSONObject("sys");

                        hourlyForecasts.add(new HourlyForecast(weatherObject.getString("main"),
                                weatherObject.getString("description"), dataObject.getString("dt_txt"),
                                weatherObject.getString("icon"), mainObject.getDouble("temp"),
                                mainObject.getDouble("temp_min"), mainObject.getDouble("temp_max"),
                                mainObject.getDouble("pressure"), mainObject.getDouble("sea_level"),
                                mainObject.getDouble("grnd_level"), dataObject.getInt("dt"),
                                mainObject.getInt("humidity"), weatherObject.getInt("id"),
                                cloudObject.getInt("all"), windObject.getDouble("speed"),
                                windObject.getDouble("deg")));
                        // A second list holding the same entry objects; the More buttons serialize
                        // this one.
                        hourlyForecastsCopy.add(hourlyForecasts.get(i));
                    }

                    hourlyAdapter = new HourlyForecastAdapter(hourlyForecasts, context);
                    // Clears the list's current child views before the new adapter is attached.
                    hourList.removeAllViewsInLayout();
                    hourList.setAdapter(hourlyAdapter);
                    hourlyAdapter.a.a();
                    // The current entry's cloud percentage; the conditions carry none.
                    cloudCover.setText(hourlyForecasts.get(0).cloudCover + "%");
                    // Success, a parse failure and a network error all queue the conditions
                    // request next, so this stage always hands on to the handlers that dismiss the
                    // progress dialog.
                    requestQueue.add(yahooRequest);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(context, "Network Not Found", Toast.LENGTH_SHORT).show();
                    requestQueue.add(yahooRequest);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public final void onErrorResponse(VolleyError error)
            {
                Toast.makeText(context, "Network Not Found", Toast.LENGTH_SHORT).show();
                requestQueue.add(yahooRequest);
            }
        });

        // The location goes into the query as a quoted pair with the unit letter: for example,
        // 10.5 and 20.25 in Celsius append "(10.5,20.25)") and u='c'.
        yahooRequest = new StringRequest(LocationUtils.QUERY_URL + "\"(" + latitude + "," + longitude + ")\") " + "and u='" + unitCode + "'",
                new Response.Listener<String>()
        {
            @Override
            public final void onResponse(String result)
            {
                try
                {
                    // Every value sits under query.results.channel. A missing object or key throws
                    // into the catch below before any view has been touched.
                    JSONObject obj = new JSONObject(result);
                    JSONObject query = obj.getJSONObject("query");
                    JSONObject results = query.getJSONObject("results");
                    JSONObject channel = results.getJSONObject("channel");

                    JSONObject wind = channel.getJSONObject("wind");
                    JSONObject units = channel.getJSONObject("units");
                    JSONObject item = channel.getJSONObject("item");
                    JSONObject condition = item.getJSONObject("condition");
                    JSONObject astronomy = channel.getJSONObject("astronomy");
                    JSONObject atmosphere = channel.getJSONObject("atmosphere");
                    JSONObject locationObject = channel.getJSONObject("location");
                    JSONArray forecastArray = item.getJSONArray("forecast");

                    currentWeather = new CurrentWeather(units.getString("distance"), units.getString("pressure"),
                            units.getString("speed"), units.getString("temperature"),
                            locationObject.getString("city"), locationObject.getString("country"),
                            locationObject.getString("region"), condition.getString("date"),
                            condition.getString("text"), wind.getDouble("speed"),
                            wind.getDouble("chill"), wind.getDouble("direction"),
                            atmosphere.getDouble("humidity"), atmosphere.getDouble("pressure"),
                            atmosphere.getDouble("rising"), atmosphere.getDouble("visibility"),
                            condition.getInt("temp"), astronomy.getString("sunrise"),
                            astronomy.getString("sunset"), condition.getInt("code"));

                    // Daily entries are kept in the order received. Entry 0 supplies the values
                    // for the maxTemp and minTemp views further down.
                    dailyForecasts = new ArrayList<>();
                    dailyForecastsCopy = new ArrayList<>();
                    for (int i = 0; i < forecastArray.length(); i++)
                    {
                        JSONObject forecast = forecastArray.getJSONObject(i);
                        dailyForecasts.add(new DailyForecast(forecast.getString("date"),
                                forecast.getString("day"), forecast.getString("text"),
                                forecast.getInt("high"), forecast.getInt("low"), forecast.getInt("code")));
                        dailyForecastsCopy.add(dailyForecasts.get(i));
                    }

                    dailyAdapter = new DayForecastAdapter(dailyForecasts, context);
                    // The day list gets a vertical layout manager here, on every reply. The hour
                    // list's horizontal one is set once, when the page is built.
                    dayList.setLayoutManager(new LinearLayoutManager(context));
                    dayList.setAdapter(dailyAdapter);
                    dailyAdapter.a.a();
                    callback = (ActivityCallback) MainActivity.getContext();

                    humidity.setText(String.valueOf(currentWeather.humidity));
                    // With the "timeformate" flag set, sunrise and sunset pass through
                    // LocationUtils.formatTime; otherwise the strings are shown as received.
                    if (prefs.getBoolean("timeformate", false))
                    {
                        sunrise.setText(LocationUtils.formatTime(currentWeather.sunrise));
                        sunset.setText(LocationUtils.formatTime(currentWeather.sunset));
                    }
                    else
                    {
                        sunrise.setText(currentWeather.sunrise);
                        sunset.setText(currentWeather.sunset);
                    }
                    pressure.setText(currentWeather.pressure + currentWeather.pressureUnit);
                    maxTemp.setText(String.valueOf(dailyForecasts.get(0).maxTemp));
                    minTemp.setText(String.valueOf(dailyForecasts.get(0).minTemp));
                    windSpeed.setText(currentWeather.windSpeed + " " + currentWeather.speedUnit);
                    temperature.setText(String.valueOf(currentWeather.temperature));
                    summary.setText(currentWeather.conditionText);
                    homeSummaryText.setText(String.valueOf(currentWeather.windChill));
                    // The icon is a drawable named "a" plus the condition code, so code 32 looks
                    // up "a32". getIdentifier returns 0 when no such drawable exists. The same id
                    // goes to both image views.
                    int idSource = context.getResources().getIdentifier("a" +
                                    String.valueOf(currentWeather.conditionCode), "drawable",
                            context.getPackageName());
                    precipType.setImageResource(idSource);
                    weatherIcon.setImageResource(idSource);
                    windText.setText(LocationUtils.getWindDirection(currentWeather.windDirection, context));
                    // A fixed text; no reply sets it.
                    precipitation.setText("0.0 in");
                    // The end of the chain, on success. The catch and the error handler below
                    // are the other places the dialog is dismissed.
                    progressDialog.dismiss();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(context, "Network Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public final void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
                Toast.makeText(context, "Network Not Found", Toast.LENGTH_SHORT).show();
            }
        });

        timeZoneRequest = new StringRequest(LocationUtils.TIMEZONE_URL + latitude + "," + longitude + "&timestamp=" + String.valueOf(timeOffset), new Response.Listener<String>()
        {
            @Override
            public final void onResponse(String result)
            {
                try
                {
                    JSONObject obj = new JSONObject(result);
                    // Overwrites the shared static zone id, so from now on every page's clock and
                    // every later page build use this zone.
                    timeZoneId = obj.getString("timeZoneId");
                    // This offset uses the device's default zone. The forecast request queued
                    // below keeps the start value it was built with.
                    TimeZone currentLocalTime = TimeZone.getDefault();
                    long timeMillis = Calendar.getInstance().getTime().getTime();
                    int offTime = currentLocalTime.getOffset(timeMillis);
                    long dt = timeMillis + offTime;
                    timeOffset = dt / 1000;
                    // Every successful timezone response starts a ticker thread for this page; it
                    // ends when the page's view leaves the window.
                    ClockTicker ticker = new ClockTicker();
                    Thread thread = new Thread(ticker);
                    thread.start();
                    requestQueue.add(forecastRequest);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public final void onErrorResponse(VolleyError error)
            {
                // A network error skips the zone update and the ticker but still moves the chain
                // on to the forecast.
                requestQueue.add(forecastRequest);
            }
        });

        // Queuing starts the chain, yet the view lookups below still run first. Volley delivers
        // replies on the main thread, and that thread is busy with this method until it returns.
        requestQueue.add(timeZoneRequest);
        weatherIcon = (ImageView) homeView.findViewById(R.id.ivWeatherHome);
        swipeRefresh = (SwipeRefreshLayout) homeView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh starts disabled and not spinning.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
        scrollView = (ScrollView) homeView.findViewById(R.id.scrollWeather);
        dateText = (TextView) homeView.findViewById(R.id.tvDate);
        unitTypeText = (TextView) homeView.findViewById(R.id.tvTypeTemperature);
        hour = (TextViewIos) homeView.findViewById(R.id.tvHour);
        summary = (TextView) homeView.findViewById(R.id.tvSummary);
        maxTemp = (TextView) homeView.findViewById(R.id.tvMaxTemperature);
        minTemp = (TextView) homeView.findViewById(R.id.tvMinTemperature);
        windText = (TextView) homeView.findViewById(R.id.tvWind);
        windSpeed = (TextView) homeView.findViewById(R.id.tvWindSpeed);
        humidity = (TextView) homeView.findViewById(R.id.tvHumidity);
        precipitation = (TextView) homeView.findViewById(R.id.tvPrecipitation);
        homeSummaryText = (TextView) homeView.findViewById(R.id.tvWillHome);
        sunrise = (TextView) homeView.findViewById(R.id.tvSunrise);
        sunset = (TextView) homeView.findViewById(R.id.tvSunset);
        dewPoint = (TextView) homeView.findViewById(R.id.tvDewPoint);
        cloudCover = (TextView) homeView.findViewById(R.id.tvCloudCover);
        pressure = (TextView) homeView.findViewById(R.id.tvPressure);
        dayList = (RecyclerView) homeView.findViewById(R.id.rvDay);
        hourList = (RecyclerView) homeView.findViewById(R.id.rvHour);
        hourList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        moreHourButton = (TextView) homeView.findViewById(R.id.llMoreHour);
        moreHourButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both More buttons send the same two extras, each as Gson JSON: "hour" holds the
                // daily list and "data" holds the hourly copy. If a button is pressed before the
                // replies arrive, both lists are still null.
                intent = new Intent(context, ActivityMoreHour.class);
                intent.putExtra("hour", gson.toJson(dailyForecasts));
                intent.putExtra("data", gson.toJson(hourlyForecastsCopy));
                context.startActivity(intent);
            }
        });
        moreDayButton = (TextView) homeView.findViewById(R.id.llMoreDay);
        moreDayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The same payload as the hour button, with the extras added in the other order.
                intent = new Intent(context, ActivityMoreDay.class);
                intent.putExtra("data", gson.toJson(hourlyForecastsCopy));
                intent.putExtra("hour", gson.toJson(dailyForecasts));
                context.startActivity(intent);
            }
        });
        temperature = (TextViewIos) homeView.findViewById(R.id.tvTemperature);
        precipType = (ImageView) homeView.findViewById(R.id.ivPrecipType);
        shareButton = (ImageView) homeView.findViewById(R.id.iv_share_home);
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        rateButton = (ImageView) homeView.findViewById(R.id.iv_rate_home);
        rateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the store page for this app's package. If no app handles market URIs,
                // startActivity throws ActivityNotFoundException, which is shown as a toast.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    context.startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Re-queues this page's forecast and conditions requests with the URLs and units
                // they were built with. The spinner stops at once rather than when the replies
                // come.
                requestQueue.add(forecastRequest);
                requestQueue.add(yahooRequest);
                swipeRefresh.setRefreshing(false);
            }
        });
        // The home screen's title exists only once it has been opened in this process.
        if (MainActivity.titleText != null)
        {
            MainActivity.titleText.setText(pageTitle);
        }
        return homeView;
    }

    // Refreshes the date and clock views once per second, on the main thread, until interrupted
    // or until the page's view leaves the window.
    final class ClockTicker implements Runnable
    {
        @Override
        public final void run()
        {
            // If the view is not attached when the thread starts, the loop body never runs and the
            // clock is not drawn.
            while (!Thread.currentThread().isInterrupted() && homeView.isAttachedToWindow())
            {
                try
                {
                    final String time;
                    // The shared zone id is re-read each second, so a timezone reply for another
                    // page also changes this page's clock.
                    if (timeZoneId.equals(" "))
                    {
                        calendar = Calendar.getInstance();
                    }
                    else
                    {
                        calendar = new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
                    }
                    int hours = calendar.get(Calendar.HOUR_OF_DAY);
                    int minutes = calendar.get(Calendar.MINUTE);

                    // Hours are not padded but minutes are: 9 and 5 give "9:05".
                    time = hours + ":" + String.format("%02d", minutes);
                    final String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());

                    // Calendar months start at 0, hence the +1. The date reads month/day/year,
                    // with no padding.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int date = calendar.get(Calendar.DAY_OF_MONTH);
                    int year = calendar.get(Calendar.YEAR);
                    final String dateStr = month + "/" + date + "/" + year;
                    // The strings are built on this thread, but the views are set only on the main
                    // thread, through the view's message queue.
                    homeView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Shows the short weekday name in the default locale, a period, then
                            // the date string.
                            dateText.setText(dayOfWeek + "." + dateStr);
                            // The preference is read on every tick, so changing it takes effect
                            // within about a second.
                            if (prefs.getBoolean("timeformate", false))
                            {
                                hour.setText(LocationUtils.formatTime(time));
                            }
                            else
                            {
                                hour.setText(time);
                            }
                        }
                    });
                    Thread.sleep(1000);
                }
                catch (final InterruptedException e)
                {
                    // Thread.sleep clears the interrupt flag when it throws. Setting it again
                    // makes the loop condition end the thread.
                    Thread.currentThread().interrupt();
                }
                catch (Exception ex)
                {
                    // waits the second all the same, so a failing tick does not spin
                    LockSupport.parkNanos(1000000000L);
                }
            }
        }
    }
}
