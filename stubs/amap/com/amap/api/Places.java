// Stand-in for AMap's place and city database (and Baidu's): the places of places.json, looked up by name and distance.
package com.amap.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class Places {

    public static final class City {
        public final String name, province, cityCode, adCode;

        City(JSONObject o) {
            name = o.optString("name");
            province = o.optString("province");
            cityCode = o.optString("citycode");
            adCode = o.optString("adcode");
        }

        boolean matches(String s) {
            return name.equals(s) || cityCode.equals(s) || adCode.equals(s) || name.startsWith(s);
        }
    }

    public static final class Place {
        public final String name, type, district, street, number;
        public final City city;
        public final double lat, lng;

        Place(JSONObject o, City city) {
            this.city = city;
            name = o.optString("name");
            type = o.optString("type");
            district = o.optString("district");
            street = o.optString("street");
            number = o.optString("number");
            lat = o.optDouble("lat");
            lng = o.optDouble("lng");
        }

        public String address() {
            return street + number;
        }

        /** The province, city and district: all that the map knows of a point far from every place. */
        public String area() {
            return city.province + (city.province.equals(city.name) ? "" : city.name) + district;
        }

        public String fullAddress() {
            return area() + address() + "靠近" + name;
        }
    }

    private static List<City> cities;
    private static List<Place> places;

    private Places() {
    }

    private static synchronized void load() {
        if (places != null) return;
        List<City> cityList = new ArrayList<>();
        List<Place> placeList = new ArrayList<>();
        try (InputStream in = Places.class.getResourceAsStream("places.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            JSONArray cs = root.getJSONArray("cities");
            for (int i = 0; i < cs.length(); i++) {
                cityList.add(new City(cs.getJSONObject(i)));
            }
            JSONArray ps = root.getJSONArray("places");
            for (int i = 0; i < ps.length(); i++) {
                JSONObject o = ps.getJSONObject(i);
                placeList.add(new Place(o, city(cityList, o.getString("city"))));
            }
        } catch (Exception e) {
            throw new IllegalStateException("places.json cannot be read", e);
        }
        cities = cityList;
        places = placeList;
    }

    private static City city(List<City> list, String s) {
        for (City c : list) if (c.matches(s)) return c;
        return null;
    }

    /** The city named by its name, the first characters of its name, its city code or its adcode; null if none. */
    public static City city(String s) {
        load();
        return s == null || s.isEmpty() ? null : city(cities, s);
    }

    /** The place nearest to the point. */
    public static Place nearest(double lat, double lng) {
        List<Place> found = search(null, null, lat, lng, 0);
        return found.get(0);
    }

    /** The places within a short walk (500 m) of the point, nearest first: those that a point is at. */
    public static List<Place> at(double lat, double lng) {
        return search(null, null, lat, lng, 500);
    }

    /**
     * Places whose name, type, district or street hold every word of the keyword (all places for
     * an empty keyword), in the given city if one is named, within radius metres of the point if
     * radius is above 0; nearest first when a point is given (not NaN).
     */
    public static List<Place> search(String keyword, String cityName, double lat, double lng, int radius) {
        load();
        City city = city(cityName);
        String[] words = keyword == null ? new String[0] : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<Place> out = new ArrayList<>();
        for (Place p : places) {
            if (cityName != null && !cityName.isEmpty() && p.city != city) continue;
            if (radius > 0 && distance(lat, lng, p.lat, p.lng) > radius) continue;
            String text = (p.name + " " + p.type + " " + p.district + " " + p.street).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all) out.add(p);
        }
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            Collections.sort(out, Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)));
        }
        return out;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((r2 - r1) / 2), 2)
                + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
