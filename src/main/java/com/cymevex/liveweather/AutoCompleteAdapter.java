/*
 * Supplies a dropdown with place names: the Filter it returns runs PlaceSearchHelper.findPlaces on
 * the typed text, and publishResults swaps the resulting list into suggestions. getCount and
 * getItem answer from suggestions rather than from the superclass's own items, so the list shown
 * is whatever the last published search returned.
 */
package com.cymevex.liveweather;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.util.PlaceSearchHelper;

import java.util.ArrayList;

@SuppressWarnings({"ALL", "SuspiciousMethodCalls", "deprecation"})
public final class AutoCompleteAdapter extends ArrayAdapter implements Filterable {
    Context context;
    int layoutRes;
    ArrayList<String> suggestions;

    PlaceSearchHelper suggestionSource = new PlaceSearchHelper();

    public AutoCompleteAdapter(Context context) {
        super(context, R.layout.autocomplete_list_item);
        this.context = context;
        this.layoutRes = R.layout.autocomplete_list_item;

    }

    @Override
    public final int getCount() {
        // suggestions stays null until publishResults has run for a non-null constraint.
        return suggestions.size();
    }

    @Override
    public final Object getItem(int position) {
        // position must be below the value getCount returns, because ArrayList.get throws for any
        // index at or past the size.
        return suggestions.get(position);
    }


    @SuppressWarnings("unchecked")

    @Override
    public final Filter getFilter() {

        // Each call builds a new Filter, but every one of them writes into this adapter's single
        // suggestions field.
        return new Filter() {
            @Override
            protected final Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    // Runs on the Filter's worker thread, so the search may block here without
                    // stalling the UI; the list shown changes only in publishResults.
                    ArrayList<String> places = PlaceSearchHelper.findPlaces(constraint.toString());
                    // count mirrors the list size so publishResults can choose between a refresh
                    // and an invalidation; for a null constraint values and count keep their
                    // defaults, null and 0.
                    filterResults.values = places;
                    filterResults.count = places.size();
                }

                return filterResults;
            }

            @Override
            protected final void publishResults(CharSequence contraint, FilterResults results) {
                // A null constraint keeps the previous suggestions, while the count check below
                // still sees 0 and invalidates the data.
                if (contraint != null) {
                    suggestions = (ArrayList<String>) results.values;
                }
                // Example: three matching places give count 3 and notifyDataSetChanged; an empty
                // search result gives count 0 and notifyDataSetInvalidated.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
