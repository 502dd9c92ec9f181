/*
 * Immutable app entry read from one JSON object. optString turns a missing name, package or
 * description into an empty string, so none of the getters returns null.
 */
package com.telvelia.lovevideocall.network;

import org.json.JSONObject;

/**
 * An app of the config, in its trending list or its app items.
 */
public class AppItem {

    private final String name;
    private final String packageName;
    private final String description;

    public AppItem(JSONObject json) {
        name = json.optString("name");
        packageName = json.optString("package");
        description = json.optString("description");
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }
}
