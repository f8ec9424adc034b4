/*
 * Shows one tappable layout that opens ActivityMyLocation, and carries a place name from a
 * Location's extras through the fragment's argument bundle into locationName. newInstance stores
 * the name under "name" and a(Bundle) reads the same key back from p, so the key string must match
 * in both places.
 */
package com.cymevex.liveweather.Fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.ActivityMyLocation;
import com.cymevex.liveweather.MainActivity;
import com.cymevex.liveweather.callback.ActivityCallback;

public final class AddLocationFragment extends Fragment {
    View rootView;
    LinearLayout addLocationLayout;
    String locationName;
    ActivityCallback home;

    public static AddLocationFragment newInstance(Location l) {
        AddLocationFragment locationFragment = new AddLocationFragment();
        Bundle args = new Bundle();
        // Requires l to carry an extras Bundle: getExtras() returns null when there is none, and
        // the chained getString would then throw.
        args.putString("name", l.getExtras().getString("name"));
        locationFragment.e(args);
        return locationFragment;
    }

    @Override
    public final void a(Bundle bundle) {
        super.a(bundle);
        if (this.p != null) {
            this.locationName = this.p.getString("name");
        }

    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_add_location, container, false);
        addLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_location);
        addLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each tap builds a fresh intent with no extras, so locationName is not passed on
                // to ActivityMyLocation.
                a(new Intent(h(), ActivityMyLocation.class));
            }
        });
        return this.rootView;
    }

    @Override
    public final void b(boolean isVisibleToUser) {
        super.b(isVisibleToUser);
        if (isVisibleToUser) {
            // The cast throws ClassCastException unless the object MainActivity.getContext()
            // returns implements ActivityCallback.
            home = (ActivityCallback) MainActivity.getContext();
        }
    }

}
