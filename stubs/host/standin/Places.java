// Stands in for the world place data behind outside geocoding, time zone and autocomplete
// services: a small table of cities (places.tsv) with coordinates and time zone ids.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;

public final class Places {
    public static final class Place {
        public final String name;
        public final String region;
        public final String country;
        public final double lat;
        public final double lng;
        public final String zone;

        Place(String[] cols) {
            name = cols[0];
            region = cols[1];
            country = cols[2];
            lat = Double.parseDouble(cols[3]);
            lng = Double.parseDouble(cols[4]);
            zone = cols[5];
        }

        public String description() {
            return name + ", " + region + ", " + country;
        }
    }

    private static final List<Place> ALL = load();

    private static List<Place> load() {
        try (InputStream in = Places.class.getResourceAsStream("places.tsv")) {
            return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
                    .skip(1).filter(line -> !line.isBlank()).map(line -> new Place(line.split("\t")))
                    .collect(Collectors.toUnmodifiableList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Place nearest(double lat, double lng) {
        return Collections.min(ALL, Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)));
    }

    /** Great-circle angle between two points in radians (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.sin(Math.toRadians(lat2 - lat1) / 2);
        double dLng = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double a = dLat * dLat + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * dLng * dLng;
        return 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static List<Place> startingWith(String text) {
        String prefix = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        return ALL.stream().filter(p -> !prefix.isEmpty() && p.name.toLowerCase(Locale.ROOT).startsWith(prefix))
                .limit(5).collect(Collectors.toList());
    }

    public static Place named(String text) {
        String wanted = text == null ? "" : text.trim();
        return ALL.stream().filter(p -> p.name.equalsIgnoreCase(wanted) || p.description().equalsIgnoreCase(wanted))
                .findFirst().orElse(null);
    }
}
