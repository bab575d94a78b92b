package com.pelvevex.libs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Preferences, dates, numbers and the small screen helpers the app shares. Every preference
 * getter and setter reads and writes one store, whichever name it is called by.
 */
public class Utils {
    private static final String PREFERENCES = "CodeScannerPreferences";
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    /** The rating prompt shows on every RATING_INTERVAL-th resume until the user rates. */
    private static final int RATING_INTERVAL = 5;
    private static final long DOUBLE_BACK_TIME = 2000;
    private static final long[] DURATIONS = {365L * 24 * 3600000, 30L * 24 * 3600000, 24 * 3600000L, 3600000L, 60000L, 1000L};
    private static final String[] DURATION_NAMES = {"year", "month", "day", "hour", "minute", "second"};
    private static long mBackPressed;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getStringPref(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setStringPref(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringPreferences(Context context, String key) {
        return getStringPref(context, key);
    }

    public static void setStringPreferences(Context context, String key, String value) {
        setStringPref(context, key, value);
    }

    public static int getIntPreferences(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setIntPreferences(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getLongPref(Context context, String key) {
        return getPreferences(context).getLong(key, 0);
    }

    public static void setLongPref(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static boolean getBooleanPreferences(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanPreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Counts the calls and asks for a rating on every RATING_INTERVAL-th one, until the user has
     * chosen to rate. Rating opens the app's store page.
     */
    public static void alertRating(final Activity activity, String title, String message) {
        int count = getIntPreferences(activity, "RATING_COUNT") + 1;
        setIntPreferences(activity, "RATING_COUNT", count);
        if (getBooleanPreferences(activity, "RATED") || count % RATING_INTERVAL != 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setBooleanPreferences(activity, "RATED", true);
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * The first press asks for a second one; a second press within DOUBLE_BACK_TIME finishes.
     */
    public static void doubleBack(Activity activity) {
        long now = System.currentTimeMillis();
        if (mBackPressed + DOUBLE_BACK_TIME > now) {
            activity.finish();
        } else {
            Toast.makeText(activity, "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = now;
    }

    /**
     * Turns a stored "yyyy.MM.dd" date into the shown form; text in another form is kept.
     */
    public static String convertDateToString(String date) {
        try {
            Date value = new SimpleDateFormat("yyyy.MM.dd", Locale.US).parse(date);
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(value);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String convertMilisecondToDateTime(long time) {
        return new SimpleDateFormat(DATE_FORMAT + " HH:mm", Locale.US).format(new Date(time));
    }

    public static String convertMilisecondToDate(long time) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(time));
    }

    /**
     * How long ago the time was, in its largest whole unit, e.g. "3 days ago".
     */
    public static String toDuration(long time) {
        long duration = System.currentTimeMillis() - time;
        for (int i = 0; i < DURATIONS.length; i++) {
            long count = duration / DURATIONS[i];
            if (count > 0) {
                return count + " " + DURATION_NAMES[i] + (count > 1 ? "s" : "") + " ago";
            }
        }
        return "just now";
    }

    /**
     * Local time in the iCalendar form used by DTSTART and DTEND, e.g. 20261217T093000.
     */
    public static String convertMilisecondToQRCodeFormat(long time) {
        return new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date(time));
    }

    /**
     * The month counts from 0, as Calendar does.
     */
    public static long convertTimeToMilisecond(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isNumber(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The int the text holds, or 0 when it holds none.
     */
    public static int toNumber(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Replaces each character that a file name should not hold with "_".
     */
    public static String replaceSpecialCharacters(String value) {
        return value.replaceAll("[^\\p{L}\\p{N} ._-]", "_");
    }
}
