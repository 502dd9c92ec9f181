/*
 * Parses one element of the config's data list into two app lists and optional settings. A missing
 * list becomes an empty list, while missing settings or a missing rating become null. Callers must
 * therefore check settings and rating for null, but never the lists.
 */
package com.telvelia.lovevideocall.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the config's "data" list: its trending apps, its app items and its settings.
 */
public class ConfigEntry {

    private final List<AppItem> trendingApps;
    private final List<AppItem> appItems;
    private final Settings settings;

    /**
     * Throws only when a list element is not a JSON object. The fetch then drops the whole config.
     */
    public ConfigEntry(JSONObject json) throws JSONException {
        trendingApps = readApps(json.optJSONArray("trending_apps"));
        appItems = readApps(json.optJSONArray("app_items"));
        JSONObject settingsJson = json.optJSONObject("settings");
        settings = settingsJson == null ? null : new Settings(settingsJson);
    }

    private static List<AppItem> readApps(JSONArray array) throws JSONException {
        List<AppItem> apps = new ArrayList<>();
        // Checking for null in the loop condition lets an absent key yield an empty list instead
        // of throwing.
        for (int i = 0; array != null && i < array.length(); i++) {
            apps.add(new AppItem(array.getJSONObject(i)));
        }
        return apps;
    }

    public List<AppItem> getTrendingApps() {
        return trendingApps;
    }

    public List<AppItem> getAppItems() {
        return appItems;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        private final Rating rating;

        Settings(JSONObject json) {
            JSONObject ratingJson = json.optJSONObject("rating");
            // optInt gives 0 when "enabled" is missing or not a number, the same as an explicit 0.
            rating = ratingJson == null ? null : new Rating(ratingJson.optInt("enabled"));
        }

        public Rating getRating() {
            return rating;
        }
    }

    public static class Rating {
        private final int enabled;

        Rating(int enabled) {
            this.enabled = enabled;
        }

        public int getEnabled() {
            return enabled;
        }
    }
}
