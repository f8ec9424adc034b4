// Stands in for the device and the network around the app under Robolectric (the host's part):
// the location permission, GPS on with a last known fix, and the app's service addresses pointed
// at the stand-in WeatherServer on this machine.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cymevex.liveweather.MainActivity;
import com.cymevex.liveweather.util.LocationUtils;
import com.cymevex.liveweather.util.PlaceSearchHelper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

public final class Host {
    private static WeatherServer server;

    /** Points the app at the stand-in server; grants location and turns GPS on at the given fix. */
    public static Application start(double latitude, double longitude) {
        if (server == null) {
            server = WeatherServer.start();
        }
        LocationUtils.FORECAST_URL = local(LocationUtils.FORECAST_URL);
        LocationUtils.QUERY_URL = local(LocationUtils.QUERY_URL);
        LocationUtils.TIMEZONE_URL = local(LocationUtils.TIMEZONE_URL);
        PlaceSearchHelper.PLACES_URL = local(PlaceSearchHelper.PLACES_URL);
        MainActivity.productsUrl = local(MainActivity.productsUrl);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return app;
    }

    private static String local(String url) {
        return url.replaceFirst("^http://[^/]+", server.base());
    }

    /** Runs the main looper, where the replies arrive, until done holds or 15 s have passed. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
