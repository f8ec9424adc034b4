/*
 * Checks how MainActivity fills its static promoted-app lists from a products feed. The first test
 * clears those lists, marks one package as installed, launches the activity and waits for the
 * names to arrive. The second points productsUrl at a local HttpServer that answers with a single
 * product whose link has no "id=", and restores the URL afterwards. Because the lists are static,
 * their contents stay after an activity is gone, which both tests rely on.
 */
package com.cymevex.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.";

    private static List<String> uids(List<HashMap<String, String>> apps) {
        List<String> uids = new ArrayList<>();
        for (HashMap<String, String> app : apps) {
            uids.add(app.get("uid"));
        }
        return uids;
    }

    @Test
    public void productsAreSortedByUidSkippingThisAppAndInstalledOnes() {
        Application app = Host.start(48.8566, 2.3522);
        PackageInfo installed = new PackageInfo();
        // The installed package is left out of the promoted lists below.
        installed.packageName = "com.example.qrscanner";
        shadowOf(app.getPackageManager()).installPackage(installed);
        MainActivity.featuredApps.clear();
        MainActivity.serverInterAds.clear();
        MainActivity.appNames.clear();
        MainActivity.appNameList.clear();
        MainActivity.appUrls.clear();
        MainActivity.hasAd100 = false;
        Robolectric.buildActivity(MainActivity.class).setup();

        List<String> names = Arrays.asList("Flash Light", "Quick Notes");
        assertTrue(Host.idleUntil(() -> names.equals(MainActivity.appNames)));
        // Featured apps come out in uid order: "3" before "7".
        assertEquals(Arrays.asList("3", "7"), uids(MainActivity.featuredApps));
        assertEquals(Arrays.asList("Flash Light - Torch", "Quick Notes - Notepad"), MainActivity.appNameList);
        assertEquals(Arrays.asList(STORE + "flashlight&hl=en", STORE + "notes&hl=en"), MainActivity.appUrls);
        // Uids "42" and "100" go to the server ads list, and uid "100" also sets hasAd100.
        assertEquals(Arrays.asList("42", "100"), uids(MainActivity.serverInterAds));
        assertTrue(MainActivity.hasAd100);
    }

    @Test
    public void unreadableProductEndsTheListWithoutHarm() throws Exception {
        Host.start(48.8566, 2.3522);
        // a product whose store link has no "id=" part
        byte[] answer = ("{\"products\":[{\"uid\":\"5\",\"name\":\"Maps\",\"url\":\"https://example.com/maps\","
                + "\"appname\":\"Maps\",\"icontype\":\"1\"}]}").getBytes("UTF-8");
        // Port 0 lets the system pick a free port; the answer length is sent as the content
        // length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The real feed URL is saved so the finally block can restore it even when an assertion
        // fails.
        String products = MainActivity.productsUrl;
        MainActivity.productsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/products";
        try {
            // A name is added in advance; the list ending up empty shows it is reset before
            // parsing and the unreadable product adds nothing.
            MainActivity.appNames.add("Flash Light");
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(Host.idleUntil(() -> MainActivity.appNames.isEmpty()));
        } finally {
            MainActivity.productsUrl = products;
            server.stop(0);
        }
    }
}
