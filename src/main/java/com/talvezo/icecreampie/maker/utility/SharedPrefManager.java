package com.talvezo.icecreampie.maker.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the game's shared preferences, which hold the lock flags of every item group.
 * Puts are collected in one editor and stored together by commit.
 */
public class SharedPrefManager {

    private static final String PREFS_NAME = "icecreampie";
    private static final String[] GROUPS = {"FLAVOUR_", "ADDONS_", "TOPPING_", "BACKGROUND_", "CARTOON_"};

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * Must run before any other call. On the first start items 1 to 3 of every group are stored
     * unlocked; a missing flag reads as locked, and the purchases unlock only 4 and up.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
        if (!preferences.contains("FLAVOUR_1_LOCKED")) {
            for (String group : GROUPS) {
                for (int i = 1; i <= 3; i++) {
                    putBoolean(group + i + "_LOCKED", false);
                }
            }
            commit();
        }
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void commit() {
        editor.commit();
    }
}
