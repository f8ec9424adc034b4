// Stands in for the device's geocoder (android.location.Geocoder, backed by an outside
// service): a Robolectric shadow answering from the place table of Places.
package standin;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class PlacesGeocoder {
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // At most one address comes back here, where the real Geocoder may return up to
        // maxResults, and latitude and longitude are not range-checked, though the real one throws
        // IllegalArgumentException.
        return addresses(Places.nearest(latitude, longitude), maxResults);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return addresses(Places.named(locationName), maxResults);
    }

    private static List<Address> addresses(Places.Place place, int maxResults) {
        List<Address> list = new ArrayList<>();
        if (place != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(place.name);
            address.setAdminArea(place.region);
            address.setCountryName(place.country);
            address.setLatitude(place.lat);
            address.setLongitude(place.lng);
            address.setAddressLine(0, place.description());
            list.add(address);
        }
        return list;
    }
}
