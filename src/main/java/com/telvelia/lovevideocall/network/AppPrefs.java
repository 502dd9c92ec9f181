/*
 * Process-wide static state: the opened preferences, key names, fixed strings and the config list.
 * preferences stays null until a BaseActivity's onCreate runs. configEntries stays null until a
 * fetch succeeds, so readers must allow for both.
 */
package com.telvelia.lovevideocall.network;

import android.content.SharedPreferences;

import java.util.List;

/**
 * The app's settings, its stored preferences ("mypref") and the config fetched from the server.
 */
public class AppPrefs {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static final String nameKey = "name";
    public static final String genderKey = "gender";
    public static final String feedbackEmail = "feedback@example.com";
    /** The range, "min-max", that the home screen's online-user count is drawn from. */
    public static final String userCountRange = "100-500";

    /** Where the config is fetched: the config server replacement on this machine. */
    public static String configUrl = "http://127.0.0.1:18080/config.json";
    public static List<ConfigEntry> configEntries;
}
