/*
 * Wraps each kind of code content in the matching platform intent. Each one starts through a
 * single guarded helper, so a device with no app to handle it shows a short toast instead of
 * throwing.
 */
package com.pelvevex.libs.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Hands a code's content to the apps that act on it.
 */
public class IntentUtils {
    public static void intentView(Activity activity, String uri) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public static void call(Activity activity, String number) {
        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is needed. For example, "+44" becomes tel:+44.
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * numbers may hold several, each followed by ";".
     */
    public static void sendSMS(Activity activity, String numbers, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers));
        intent.putExtra("sms_body", body);
        start(activity, intent);
    }

    public static void share(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser wraps the send intent. Anyone inspecting the started intent finds the
        // shared text inside EXTRA_INTENT rather than on the chooser itself.
        start(activity, Intent.createChooser(intent, "Share with..."));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open this", Toast.LENGTH_SHORT).show();
        }
    }
}
