/*
 * Lets the user type a place name, shows matching place suggestions while they type, and saves the
 * chosen place with geocoded coordinates before switching to MainActivity. Each keystroke posts a
 * delayed lookup to a background HandlerThread. The lookup result goes as message 1 to the same
 * worker handler, which hands the list to AutoCompleteAdapter on the UI thread. Picking a
 * suggestion geocodes it, appends a SavedLocation to the list loaded from the "session"
 * preferences, and writes the whole list back as JSON under "data". It may then show an
 * interstitial and finishes. The worker thread lives from onCreate until onDestroy quits it.
 */
package com.cymevex.liveweather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.cymevex.liveweather.eclass.AdManager;
import com.cymevex.liveweather.model.SavedLocation;
import com.cymevex.liveweather.util.PlaceSearchHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivitySearchLOcation extends AppCompatActivity {


    ImageView iv_close;
    ListView lv_search_location;
    AutoCompleteTextView autoCompleteTextView;
    SharedPreferences sharedPreferences;
    /**
     * Used as the worker thread's name.
     */
    private static String TAG = ActivitySearchLOcation.class.getSimpleName();
    HandlerThread mWorkerThread;
    /**
     * Bound to the worker looper, this handler runs both the delayed lookup runnables and the
     * result messages, so one removeCallbacksAndMessages call clears both kinds.
     */
    Handler mWorkerHandler;
    AutoCompleteAdapter autoCompleteAdapter;
    Gson gson;
    /**
     * Holds every saved place; onCreate replaces it with the parsed preference list, and each pick
     * appends one entry and rewrites the whole list.
     */
    ArrayList<SavedLocation> savedLocations;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        sharedPreferences = getSharedPreferences("session", Context.MODE_PRIVATE);

        // The worker thread and handler are created once per activity instance and the thread
        // quits in onDestroy; every suggestion lookup and refresh message runs on this looper.
        if (mWorkerHandler == null) {
            // The thread must be started before getLooper, which waits until the thread's looper
            // exists.
            mWorkerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper()) {
                @Override
                public final void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // The looked-up list replaces the shown one on the main thread, where
                            // the dropdown reads it. An empty or null suggestion list invalidates
                            // the adapter instead of just refreshing it, so the dropdown is cleared.
                            final ArrayList<String> places = (ArrayList<String>) msg.obj;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    autoCompleteAdapter.suggestions = places;
                                    if (autoCompleteAdapter.suggestions != null && autoCompleteAdapter.suggestions.size() > 0) {
                                        autoCompleteAdapter.notifyDataSetChanged();
                                    } else {
                                        autoCompleteAdapter.notifyDataSetInvalidated();
                                    }
                                }
                            });
                            break;
                    }
                }
            };
        }
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.et_search_location);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        lv_search_location = (ListView) findViewById(R.id.lv_search_location);
        autoCompleteTextView.setDropDownBackgroundResource(R.drawable.transparent);
        autoCompleteAdapter = new AutoCompleteAdapter(this);
        autoCompleteTextView.setAdapter(autoCompleteAdapter);
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence query, int start, int before, int count) {
                final String QueryString = query.toString();

                // debounce: look up suggestions 500 ms after the last keystroke
                mWorkerHandler.removeCallbacksAndMessages(null);
                mWorkerHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // This runs on the worker thread, so a blocking lookup here does not hold
                        // up typing; the returned list must be non-null because size() is called
                        // on it.
                        ArrayList<String> places = PlaceSearchHelper.findPlaces(QueryString);

                        if (places.size() > 0) {
                            // The marker entry is added only to non-empty results: three places
                            // give four items, while zero places stay empty and clear the
                            // dropdown.
                            places.add("footer");
                        }
                        // The result is sent to the worker handler rather than straight to the UI,
                        // so it waits in the worker queue and is dropped if a newer keystroke
                        // clears that queue first.
                        mWorkerHandler.obtainMessage(1, places).sendToTarget();
                    }
                }, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gson = new Gson();
        savedLocations = new ArrayList<>();
        Type userType = new TypeToken<ArrayList<SavedLocation>>() {
        }.getType();

        // Parsing is skipped only when the stored string is exactly "null", which keeps the empty
        // list above; any other stored string, or the "" default when the key is absent, is handed
        // to Gson.
        if (!sharedPreferences.getString("data", "no found").equals("null")) {
            savedLocations = gson.fromJson(sharedPreferences.getString("data", ""), userType);
        }


        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from geocoding, saving or the ad code lands in the catch below,
                // which shows an error toast and leaves the activity open.
                try {
                    Toast.makeText(ActivitySearchLOcation.this, autoCompleteAdapter.suggestions.get(position), Toast.LENGTH_SHORT).show();


                    // position indexes the adapter's current suggestions, so the same entry is
                    // shown in the toast, geocoded and saved.
                    LatLng latLng = geocodeLocation(ActivitySearchLOcation.this, autoCompleteAdapter.suggestions.get(position));
                    // Fields b and c of the geocoded point go into the new entry with the picked
                    // text; a null point from geocodeLocation throws here and reaches the catch.
                    savedLocations.add(new SavedLocation(latLng.b, latLng.c, autoCompleteAdapter.suggestions.get(position)));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The full list, not just the new entry, replaces the stored JSON; apply
                    // writes it without blocking this click.
                    editor.putString("data", gson.toJson(savedLocations)).apply();


                    // show an interstitial about half of the time
                    Random r = new Random();
                    // nextInt(2) returns 0 or 1, so only a 0 draw reaches the ad code.
                    int i1 = r.nextInt(2);
                    if (i1 == 0) {
                        if (AdManager.interstitialAd != null) {
                            // A preloaded shared ad is shown at once when ready; otherwise a new
                            // interstitial is built and shown from onAdLoaded once its own load
                            // finishes.
                            if (AdManager.interstitialAd.isLoaded()) {
                                AdManager.interstitialAd.show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Showing ads...", Toast.LENGTH_SHORT).show();
                                final InterstitialAd interstitialAd = new InterstitialAd(ActivitySearchLOcation.this);
                                interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitialAd.loadAd(adRequest);
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        interstitialAd.show();
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Showing ads...", Toast.LENGTH_SHORT).show();
                            final InterstitialAd interstitialAd = new InterstitialAd(ActivitySearchLOcation.this);
                            interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    interstitialAd.show();
                                }
                            });
                        }
                    }

                    // finish comes before startActivity, so pressing back from MainActivity does
                    // not return to this search screen.
                    finish();
                    startActivity(new Intent(ActivitySearchLOcation.this, MainActivity.class));

                } catch (Exception err) {
                    Toast.makeText(ActivitySearchLOcation.this, "Error while detecting location", Toast.LENGTH_SHORT).show();
                    err.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops any lookups and result messages still queued on it.
        mWorkerThread.quit();
    }

    /**
     * Asks the platform Geocoder for up to five matches for the text and builds a LatLng from the
     * first one only. On IOException it prints the trace and returns null; an empty result list
     * makes get(0) throw, and that exception goes to the caller.
     */
    public static LatLng geocodeLocation(Context activity, String locationString) {
        Geocoder geocode = new Geocoder(activity);
        LatLng cLatLng = null;
        try {
            List<Address> addresses = geocode.getFromLocationName(locationString, 5);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                cLatLng = new LatLng(returnedAddress.getLatitude(), returnedAddress.getLongitude());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cLatLng;
    }

}
