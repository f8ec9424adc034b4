/*
 * Shows the names from a list of SavedLocation in rows; tapping a name opens MainActivity, and the
 * delete icon, when enabled, removes an entry after confirmation. Two lists are involved: the one
 * the caller passes in, and the JSON list stored under "data" in the "session" preferences. A
 * confirmed delete removes the same index from each, and the adapter then keeps the reloaded
 * stored list. After a delete an interstitial ad is shown, either the one held by
 * AdManager.instance or a newly loaded one.
 */
package com.cymevex.liveweather.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cymevex.liveweather.MainActivity;
import com.cymevex.liveweather.model.SavedLocation;
import com.cymevex.liveweather.eclass.AdManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists saved locations. Tapping a row opens that location's page in MainActivity, and the delete
 * icon asks for confirmation before removing the entry from both the shown list and the JSON
 * stored under "data".
 */
public final class LocationAdapter extends RecyclerView.a_2 {
   ArrayList<SavedLocation> locations;
   LayoutInflater inflater;
   Context context;
   /**
    * Boxed Boolean, so passing null makes the unboxing in the bind method throw.
    */
   Boolean showDeleteButton;
   Gson gson;
   SharedPreferences prefs;

    public LocationAdapter(Boolean showDeleteButton1, ArrayList<SavedLocation> itemLocations, Context context1) {
        showDeleteButton = showDeleteButton1;
        locations = new ArrayList<>();
        locations = itemLocations;
        context = context1;
        inflater = LayoutInflater.from(context);
        gson=new Gson();
        // The same "session" preferences give "curruntlocation" for tap positions and "data" for
        // the stored list.
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    @Override
    public final RecyclerView.t a(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_location, viewGroup, false);
        return new LocationViewHolder(view);
    }

    @Override
    public final void a(RecyclerView.t viewHolder, final int position) {
        LocationViewHolder holder= (LocationViewHolder) viewHolder;
        holder.locationText.setText(locations.get(position).name);
        // Set on every bind, so a reused row never keeps the visibility from an earlier bind.
        if (showDeleteButton) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        holder.locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "curruntlocation" true, tapping row 0 sends position 1; with it false or
                // absent, row 0 sends 0.
                Intent intent = new Intent(context, MainActivity.class);
                // MainActivity counts positions from the current-location page while it is on.
                intent.putExtra("position", prefs.getBoolean("curruntlocation", false) ? position + 1 : position);
                context.startActivity(intent);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final LocationAdapter locationAdapter = LocationAdapter.this;
                // The index is fixed when the row is bound and is used for both lists when the
                // delete is confirmed.
                final int clickedPosition = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(locationAdapter.context);
                builder.setTitle(R.string.dialog_delete_address);
                builder.setMessage(R.string.dialog_msg_delete_address);
                builder.setPositiveButton(R.string.dialog_button_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // This is the caller's list until the first confirmed delete, so the
                        // caller's list also shrinks here.
                        locationAdapter.locations.remove(clickedPosition);
                        // notify the removal and rebind the shifted items
                        locationAdapter.a.a(clickedPosition);
                        locationAdapter.a.a(clickedPosition, locationAdapter.locations.size());
                        // reload the saved list and remove the same entry there before saving it again
                        Type type = new TypeToken<ArrayList<SavedLocation>>(){}.getType();
                        locationAdapter.gson=new Gson();
                        locationAdapter.locations= new ArrayList<>();
                        // The locations field now points at the list parsed from "data", and later
                        // binds and a() use it. Example: shown [A, B, C] and stored [A, B, C],
                        // delete at 1: the shown list becomes [A, C], is replaced by the parsed
                        // [A, B, C], and the next line makes it [A, C] again. This keeps both in
                        // step only while the stored list holds the entries in the same order as
                        // the shown one.
                        locationAdapter.locations = locationAdapter.gson.fromJson(locationAdapter.prefs.getString("data", " "), type);
                        locationAdapter.locations.remove(clickedPosition);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        locationAdapter.prefs.edit().putString("data", locationAdapter.gson.toJson(locationAdapter.locations)).apply();
                        // The fallback runs both when there is no shared AdManager and when its
                        // check returns false. It builds a new interstitial from R.string.inter_ad
                        // and requests it, and its listener then calls interstitial.show().
                        if (AdManager.instance != null) {
                            // The shared interstitial is shown directly only when it has finished
                            // loading; otherwise a new one is requested below.
                            if (AdManager.instance.interstitial.isLoaded()) {
                                AdManager.instance.show();
                            } else {
                                final InterstitialAd interstitial = new InterstitialAd(locationAdapter.context);
                                interstitial.setAdUnitId(locationAdapter.context.getResources().getString(R.string.inter_ad));
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitial.loadAd(adRequest);
                                interstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        interstitial.show();
                                    }
                                });
                            }
                        } else {
                            final InterstitialAd interstitial = new InterstitialAd(locationAdapter.context);
                            interstitial.setAdUnitId(locationAdapter.context.getResources().getString(R.string.inter_ad));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitial.loadAd(adRequest);
                            interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    interstitial.show();
                                }
                            });
                        }
                    }
                });
                // Cancel has an empty handler, so the dialog closes and neither list changes.
                builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                // Nothing is removed until the positive button is pressed.
                builder.show();
            }
        });
    }

    @Override
    public final int a() {
        // After a delete, this is the size of the list reloaded from "data".
        return locations.size();
    }

    public final class LocationViewHolder extends RecyclerView.t {
        TextView locationText;
        ImageView deleteButton;

        /**
         * Finds the delete icon and the name text once, for the click listeners set in the bind
         * method.
         */
        public LocationViewHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.ivDelete);
            locationText = (TextView) itemView.findViewById(R.id.tvInfoLocation);
        }
    }

}
