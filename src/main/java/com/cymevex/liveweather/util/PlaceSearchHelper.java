package com.cymevex.liveweather.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Place names for a typed text, from the place-autocomplete service. findPlaces blocks on the
 * network, so callers run it off the main thread.
 */
public class PlaceSearchHelper {
    /** Autocomplete service; "?input=<text>" is appended. Not final, so a run can point it elsewhere. */
    public static String PLACES_URL = "http://maps.places.example/maps/api/place/autocomplete/json";

    public PlaceSearchHelper() {
    }

    /**
     * The descriptions of the places the service predicts for the text; empty when it names none
     * or cannot be reached.
     */
    public static ArrayList<String> findPlaces(String input) {
        ArrayList<String> places = new ArrayList<>();
        try (InputStream in = new URL(PLACES_URL + "?input=" + URLEncoder.encode(input, "UTF-8")).openStream()) {
            JSONArray predictions = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                places.add(predictions.getJSONObject(i).getString("description"));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return places;
    }
}
