package com.pelvevex.utils;

import android.util.Patterns;

import com.pelvevex.codescanner.R;

/**
 * Names shared across the app. The type names are zxing's ParsedResultType names.
 */
public class Key {
    public static final String WEB = "URI";
    public static final String GEO = "GEO";
    public static final String TEL = "TEL";
    public static final String SMS = "SMS";
    public static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";
    public static final String ADDRESSBOOK = "ADDRESSBOOK";
    public static final String WIFI = "WIFI";
    public static final String CALENDAR = "CALENDAR";

    public static final String IS_REMOVE_ADS = "IS_REMOVE_ADS";

    /**
     * Stores to search in: name, then the search address that the text is appended to.
     */
    public static final String[][] search_list = new String[][]{
            {"Google", "https://www.google.com/search?q="},
            {"Amazon", "https://www.amazon.com/s?k="}};
    public static final int[] search_list_icon = {R.drawable.ic_google, R.drawable.ic_amazon};

    /**
     * A web address: anything that starts with http:// or https:// (a store's search address
     * with the text appended), or a bare address such as example.org/a.
     */
    public static boolean isURL(String text) {
        String value = text.trim();
        return value.toLowerCase().matches("https?://.+") || Patterns.WEB_URL.matcher(value).matches();
    }
}
