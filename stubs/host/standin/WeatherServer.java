// Stands in for the outside servers the weather app talks to: the OpenWeatherMap 3-hourly
// forecast, Yahoo's YQL current conditions, Google's time zone and place autocomplete APIs
// and the ad service's promoted-apps list. All answers but the ad list are computed.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class WeatherServer {
    private static final List<String> PATHS = List.of("/data/2.5/forecast", "/v1/public/yql",
            "/maps/api/timezone/json", "/maps/api/place/autocomplete/json", "/ads/get_all_products.php");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern AT = Pattern.compile("\\(\\s*([-+0-9.eE]+)\\s*,\\s*([-+0-9.eE]+)\\s*\\)");
    private static final Pattern UNIT = Pattern.compile("\\bu\\s*=\\s*'([cf])'", Pattern.CASE_INSENSITIVE);
    // Kinds of weather: OpenWeatherMap id, main, description, icon, cloud %; Yahoo day code
    // and text, night code and text. Snow (8) only below 2 °C, rain (5..7) only above.
    private static final Object[][] KINDS = {
        {800, "Clear", "clear sky", "01", 0, 32, "Sunny", 31, "Clear"},
        {801, "Clouds", "few clouds", "02", 20, 34, "Mostly Sunny", 33, "Mostly Clear"},
        {802, "Clouds", "scattered clouds", "03", 40, 30, "Partly Cloudy", 29, "Partly Cloudy"},
        {803, "Clouds", "broken clouds", "04", 75, 28, "Mostly Cloudy", 27, "Mostly Cloudy"},
        {804, "Clouds", "overcast clouds", "04", 100, 26, "Cloudy", 26, "Cloudy"},
        {520, "Rain", "shower rain", "09", 85, 11, "Showers", 11, "Showers"},
        {500, "Rain", "light rain", "10", 90, 12, "Rain", 12, "Rain"},
        {211, "Thunderstorm", "thunderstorm", "11", 95, 4, "Thunderstorms", 4, "Thunderstorms"},
        {601, "Snow", "snow", "13", 90, 16, "Snow", 16, "Snow"},
        {741, "Fog", "fog", "50", 100, 20, "Foggy", 20, "Foggy"}};

    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    public static WeatherServer start() {
        try {
            WeatherServer ws = new WeatherServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            ws.route(PATHS.get(0), WeatherServer::forecast);
            ws.route(PATHS.get(1), WeatherServer::conditions);
            ws.route(PATHS.get(2), WeatherServer::timeZone);
            ws.route(PATHS.get(3), WeatherServer::autocomplete);
            ws.route(PATHS.get(4), p -> products());
            ws.server.start();
            return ws;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        WeatherServer ws = start();
        System.out.println(ws.base());
        PATHS.forEach(path -> System.out.println(ws.base() + path));
        Thread.currentThread().join();
    }

    private void route(String path, Function<Map<String, String>, Object> answer) {
        server.createContext(path, exchange -> {
            int status = 200;
            Object body;
            try {
                if (!exchange.getRequestURI().getPath().equals(path)) {
                    throw new IllegalArgumentException("no such path");
                }
                body = answer.apply(query(exchange.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                // Every path reports a failure as HTTP 404 (unknown path, bad or missing input) or
                // 500 with an OpenWeatherMap-style cod and message body, whereas Google's web
                // services report a bad request through the status field of their JSON reply.
                status = e instanceof IllegalArgumentException ? 404 : 500;
                body = json("cod", String.valueOf(status), "message", String.valueOf(e.getMessage()));
            }
            byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], UTF_8),
                    URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8).trim());
        }
        return params;
    }

    private static String need(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing parameter: " + key);
        }
        return value;
    }

    private static double number(Map<String, String> params, String key, double fallback) {
        return params.containsKey(key) ? Double.parseDouble(need(params, key)) : fallback;
    }

    /** A JSON object from key, value, key, value, ... (values: strings, numbers, objects, lists). */
    private static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static Object forecast(Map<String, String> p) {
        // No appid is read or checked, whereas OpenWeatherMap answers a request without a valid
        // key with 401.
        Places.Place place = p.containsKey("lat") ? null : Places.named(need(p, "q"));
        if (place == null && !p.containsKey("lat")) {
            throw new IllegalArgumentException("city not found");
        }
        double lat = place == null ? Double.parseDouble(need(p, "lat")) : place.lat;
        double lng = place == null ? Double.parseDouble(need(p, "lon")) : place.lng;
        // Any units value but imperial gives Celsius and metres per second here, whereas
        // OpenWeatherMap gives Celsius only for units=metric and kelvin when units is left out.
        boolean imperial = "imperial".equalsIgnoreCase(p.get("units"));
        long first = Math.floorDiv((long) number(p, "start", Instant.now().getEpochSecond()), 10800) * 10800;
        int count = (int) number(p, "cnt", 40);
        List<Object> list = new ArrayList<>();
        for (long dt = first; dt < first + count * 10800L; dt += 10800) {
            LocalDateTime time = LocalDateTime.ofEpochSecond(dt, 0, ZoneOffset.UTC);
            double c = celsius(lat, lng, time);
            double next = celsius(lat, lng, time.plusHours(3));
            Object[] kind = KINDS[kind(lat, lng, dt / 10800, c)];
            String pod = time.getHour() >= 18 || time.getHour() < 6 ? "n" : "d";
            double pressure = 1000 + pick(lat, lng, dt, 1, 27);
            double speed = 0.5 + pick(lat, lng, dt, 4, 115) / 10.0;
            list.add(json("dt", dt, "dt_txt", text(time, "yyyy-MM-dd HH:mm:ss"),
                    "main", json("temp", degrees(c, imperial), "temp_min", degrees(Math.min(c, next), imperial),
                            "temp_max", degrees(Math.max(c, next), imperial), "pressure", pressure,
                            "sea_level", pressure, "grnd_level", round(pressure - pick(lat, lng, dt, 2, 80) / 10.0),
                            "humidity", 30 + pick(lat, lng, dt, 3, 66)),
                    "weather", List.of(json("id", kind[0], "main", kind[1], "description", kind[2],
                            "icon", kind[3] + pod)),
                    "clouds", json("all", kind[4]),
                    "wind", json("speed", round(imperial ? speed * 2.23694 : speed),
                            "deg", (double) pick(lat, lng, dt, 5, 360)),
                    "sys", json("pod", pod)));
        }
        // The real forecast reply also has a city object and a message field; this one has only
        // cod, cnt and list.
        return json("cod", "200", "cnt", count, "list", list);
    }

    private static Object conditions(Map<String, String> p) {
        String q = need(p, "q");
        // The q text is not run as YQL: only the first (lat,lng) pair and the first u='c' or u='f'
        // anywhere in it are read, so a query that names a place without coordinates fails with
        // 404.
        Matcher at = AT.matcher(q);
        Matcher unit = UNIT.matcher(q);
        if (!at.find() || !unit.find()) {
            throw new IllegalArgumentException("no (lat,lng) or u='c'/u='f' in query");
        }
        double lat = Double.parseDouble(at.group(1));
        double lng = Double.parseDouble(at.group(2));
        boolean f = unit.group(1).equalsIgnoreCase("f");
        Places.Place place = Places.nearest(lat, lng);
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(place.zone)).truncatedTo(ChronoUnit.MINUTES);
        long hour = now.toEpochSecond() / 3600;
        double c = celsius(lat, lng, now.toLocalDateTime());
        double kmh = 3.6 * (0.5 + pick(lat, lng, hour, 4, 115) / 10.0);
        double chill = c > 10 || kmh <= 4.8 ? c
                : 13.12 + 0.6215 * c - 11.37 * Math.pow(kmh, 0.16) + 0.3965 * c * Math.pow(kmh, 0.16);
        double mb = 1000 + pick(lat, lng, hour, 1, 27);
        double km = 10 + pick(lat, lng, hour, 2, 61) / 10.0;
        int[] sun = sun(lat, lng, now.toLocalDate(), now.getZone());
        int minute = now.getHour() * 60 + now.getMinute();
        int night = minute < sun[0] || minute >= sun[1] ? 2 : 0;
        Object[] kind = KINDS[kind(lat, lng, now.toLocalDate().toEpochDay(), c)];
        List<Object> forecast = new ArrayList<>();
        for (LocalDate day = now.toLocalDate(); forecast.size() < 10; day = day.plusDays(1)) {
            double high = celsius(lat, lng, day.atTime(15, 0));
            Object[] dayKind = KINDS[kind(lat, lng, day.toEpochDay(), high)];
            forecast.add(json("code", dayKind[5], "date", text(day, "dd MMM yyyy"), "day", text(day, "EEE"),
                    "high", Math.round(degrees(high, f)),
                    "low", Math.round(degrees(celsius(lat, lng, day.atTime(3, 0)), f)), "text", dayKind[6]));
        }
        Object channel = json(
                "units", json("distance", f ? "mi" : "km", "pressure", f ? "in" : "mb",
                        "speed", f ? "mph" : "km/h", "temperature", f ? "F" : "C"),
                "location", json("city", place.name, "country", place.country, "region", place.region),
                "wind", json("chill", Math.round(degrees(chill, f)), "direction", pick(lat, lng, hour, 5, 360),
                        "speed", round(f ? kmh / 1.609344 : kmh)),
                "atmosphere", json("humidity", 30 + pick(lat, lng, hour, 3, 66),
                        "pressure", round(f ? mb * 0.02953 : mb), "rising", pick(lat, lng, hour, 6, 3),
                        "visibility", round(f ? km / 1.609344 : km)),
                "astronomy", json("sunrise", String.format("%d:%02d", sun[0] / 60, sun[0] % 60),
                        "sunset", String.format("%d:%02d", sun[1] / 60, sun[1] % 60)),
                "item", json("title", "Conditions for " + place.description() + " at " + text(now, "hh:mm a z"),
                        "lat", lat, "long", lng,
                        "condition", json("code", kind[5 + night], "date", text(now, "EEE, dd MMM yyyy hh:mm a z"),
                                "temp", Math.round(degrees(c, f)), "text", kind[6 + night]),
                        "forecast", forecast));
        return json("query", json("count", 1, "created", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(),
                "lang", "en-US", "results", json("channel", channel)));
    }

    private static Object timeZone(Map<String, String> p) {
        String[] at = need(p, "location").split(",");
        long millis = (long) (Double.parseDouble(need(p, "timestamp")) * 1000);
        if (at.length != 2) {
            throw new IllegalArgumentException("location must be lat,lng");
        }
        // The zone is that of the place Places.nearest returns, not one looked up for the point
        // itself as Google's Time Zone API does.
        TimeZone zone = TimeZone.getTimeZone(Places.nearest(Double.parseDouble(at[0]), Double.parseDouble(at[1])).zone);
        boolean summer = zone.inDaylightTime(new Date(millis));
        int dst = summer ? zone.getDSTSavings() / 1000 : 0;
        return json("dstOffset", dst, "rawOffset", zone.getOffset(millis) / 1000 - dst, "status", "OK",
                "timeZoneId", zone.getID(), "timeZoneName", zone.getDisplayName(summer, TimeZone.LONG, Locale.US));
    }

    private static Object autocomplete(Map<String, String> p) {
        List<Object> predictions = new ArrayList<>();
        // Each prediction carries only a description, whereas Google's predictions also give
        // place_id, terms and other fields.
        Places.startingWith(need(p, "input")).forEach(place -> predictions.add(json("description", place.description())));
        return json("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    private static String products() {
        try (InputStream in = WeatherServer.class.getResourceAsStream("products.json")) {
            return new String(in.readAllBytes(), UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Air temperature from latitude, season and hour of day, varying a little from day to day. */
    static double celsius(double lat, double lng, LocalDateTime time) {
        double season = -Math.cos(2 * Math.PI * (time.getDayOfYear() - 15) / 365.25)
                * Math.signum(lat) * Math.min(12, 0.004 * lat * lat);
        double daily = -4 * Math.cos(2 * Math.PI * (time.getHour() + time.getMinute() / 60.0 - 3) / 24);
        double variation = pick(lat, lng, time.toLocalDate().toEpochDay(), 7, 41) / 10.0 - 2;
        return Math.max(-30, Math.min(45, 27 - 0.007 * lat * lat + season + daily + variation));
    }

    static double degrees(double celsius, boolean fahrenheit) {
        return round(fahrenheit ? celsius * 9 / 5 + 32 : celsius);
    }

    static int kind(double lat, double lng, long slot, double celsius) {
        int kind = pick(lat, lng, slot, 0, 10);
        return kind == 8 && celsius >= 2 ? 6 : kind >= 5 && kind <= 7 && celsius < 2 ? 8 : kind;
    }

    /** Sunrise and sunset in minutes after local midnight, clamped to the day (polar day: 0:00-23:59). */
    static int[] sun(double lat, double lng, LocalDate day, ZoneId zone) {
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (day.getDayOfYear() + 10) / 365.0));
        double phi = Math.toRadians(lat);
        double cosHour = (Math.sin(Math.toRadians(-0.83)) - Math.sin(phi) * Math.sin(declination))
                / (Math.cos(phi) * Math.cos(declination));
        double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHour)))) * 4;
        double noon = 720 - lng * 4 + day.atTime(12, 0).atZone(zone).getOffset().getTotalSeconds() / 60.0;
        return half >= 720 ? new int[] {0, 1439}
                : new int[] {(int) Math.max(0, Math.round(noon - half)), (int) Math.min(1439, Math.round(noon + half))};
    }

    /** Deterministic number in 0..n-1 from a place, a time slot and a salt. */
    static int pick(double lat, double lng, long slot, int salt, int n) {
        long h = Math.round(lat * 10) * 73856093L ^ Math.round(lng * 10) * 19349663L
                ^ slot * 83492791L ^ salt * 0x9E3779B97F4A7C15L;
        h = (h ^ h >>> 31) * 0xBF58476D1CE4E5B9L;
        return (int) Math.floorMod(h ^ h >>> 29, (long) n);
    }

    static String text(TemporalAccessor time, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.US).format(time);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
