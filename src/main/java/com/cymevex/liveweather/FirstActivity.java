/*
 * Fetches a forecast for a typed city name and lists its entries in a RecyclerView. Clicking the
 * search button builds a Volley StringRequest from the encoded city, an API key from string
 * resources and a start time in seconds computed once in onCreate. A spinner dialog stays up until
 * one of the two listeners dismisses it. The response's "list" array becomes HourlyForecast
 * objects shown through a new DataAdapter; a parse error or a request error shows a retry toast
 * instead.
 */
package com.cymevex.liveweather;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.adapter.DataAdapter;
import com.cymevex.liveweather.model.HourlyForecast;
import com.cymevex.liveweather.util.LocationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    EditText cityInput;
    Button searchButton;
    RequestQueue requestQueue;
    private ProgressDialog progressDialog;
    DataAdapter forecastAdapter;
    /**
     * Rebuilt from scratch on each successful response.
     */
    java.util.ArrayList<HourlyForecast> forecastItems;
    /**
     * Holds only the latest request; each click builds and queues a new one.
     */
    StringRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        Calendar c = Calendar.getInstance();
        TimeZone z = c.getTimeZone();
        long now = Calendar.getInstance(TimeZone.getDefault()).getTime().getTime();
        int offset = z.getOffset(now);
        // The zone offset is added to UTC epoch milliseconds: with now at 1,000,000 ms and a
        // +3,600,000 ms offset, time is 4,600,000 ms.
        long time = now + offset;
        // Dividing by 1000 gives seconds, 4,600 in the example above; the value is fixed here, so
        // every search from this activity instance sends the same start value.
        long test = time / 1000;

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        // One queue serves every search made from this activity.
        requestQueue = Volley.newRequestQueue(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        searchButton = (Button) findViewById(R.id.search_button);
        cityInput = (EditText) findViewById(R.id.edittext_area);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank input never reaches the network; it only shows the prompt toast below.
                if (!TextUtils.isEmpty(cityInput.getText().toString())) {
                    progressDialog.show();
                    String key = getResources().getString(R.string.OpenWeatherKey);
                    // The city text is URL-encoded, so spaces and commas in a name like "New York,
                    // US" stay part of the q value; units=metric and cnt=10 are fixed for every
                    // request.
                    request = new StringRequest(
                            LocationUtils.FORECAST_URL + "?q=" + Uri.encode(cityInput.getText().toString()) + "&APPID=" + key + "&units=metric&cnt=10&start=" + String.valueOf(test),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Volley calls its listeners on the main thread, so the dialog
                                    // and views are used directly; dismissing before parsing
                                    // closes the dialog even when parsing then fails.
                                    progressDialog.dismiss();
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        JSONArray list = object.getJSONArray("list");
                                        forecastItems = new ArrayList<>();
                                        // Every key read below is mandatory. One missing field,
                                        // such as "sea_level", throws JSONException, which aborts
                                        // the whole list: nothing is shown and the retry toast
                                        // appears.
                                        for (int x = 0; x < list.length(); x++) {

                                            JSONObject currentItem = list.getJSONObject(x);
                                            JSONObject main = currentItem.getJSONObject("main");
                                            // Only the first element of each item's weather array
                                            // is read.
                                            JSONObject weather = currentItem.getJSONArray("weather").getJSONObject(0);
                                            JSONObject clouds = currentItem.getJSONObject("clouds");
                                            JSONObject wind = currentItem.getJSONObject("wind");
                                            JSONObject sys = currentItem.getJSONObject("sys");

                                            // add items to forecastItems
                                            forecastItems.add(
                                                    new HourlyForecast(
                                                            weather.getString("main"),
                                                            weather.getString("description"),
                                                            currentItem.getString("dt_txt"),
                                                            weather.getString("icon"),
                                                            main.getDouble("temp"),
                                                            main.getDouble("temp_min"),
                                                            main.getDouble("temp_max"),
                                                            main.getDouble("pressure"),
                                                            main.getDouble("sea_level"),
                                                            main.getDouble("grnd_level"),
                                                            currentItem.getInt("dt"),
                                                            main.getInt("humidity"),
                                                            weather.getInt("id"),
                                                            clouds.getInt("all"),
                                                            wind.getDouble("speed"),
                                                            wind.getDouble("deg")
                                                    )
                                            );
                                        }

                                        // A new adapter and layout manager are set on each
                                        // successful search, so the previous results are replaced
                                        // rather than extended.
                                        forecastAdapter = new DataAdapter(FirstActivity.this, forecastItems);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(FirstActivity.this));
                                        recyclerView.setAdapter(forecastAdapter);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        Toast.makeText(FirstActivity.this, "Please Try Again ", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and error statuses come here, and the dialog is
                            // dismissed on this path as well as on success.
                            progressDialog.dismiss();
                            Toast.makeText(FirstActivity.this, "Please Try Again ", Toast.LENGTH_SHORT).show();

                        }
                    });
                    // Volley runs queued requests off the main thread; repeated clicks queue
                    // independent requests that all dismiss the same dialog.
                    requestQueue.add(request);
                } else {
                    Toast.makeText(FirstActivity.this, "Please Valid City Name or Address", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
