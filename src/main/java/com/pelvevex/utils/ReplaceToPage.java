/*
 * Starts the app's screens through explicit intents, passing any extras the target screen needs.
 * Each method sets FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start the screen, and
 * FLAG_ACTIVITY_CLEAR_TOP, so a target already on the back stack is brought forward and the
 * activities above it are cleared. The web view path first turns plain text into a search URL.
 */
package com.pelvevex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelvevex.codescanner.CreateCodeActivity;
import com.pelvevex.codescanner.DetailActivity;
import com.pelvevex.codescanner.HistoryActivity;
import com.pelvevex.codescanner.MainActivity;
import com.pelvevex.codescanner.WebviewActivity;
import com.pelvevex.libs.utils.Utils;

public class ReplaceToPage {
    public static void MainPage(Context mContext) {
        Intent i = new Intent().setClass(mContext, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
    }

    public static void DetailPage(Context mContext, String[] data) {
        Intent i = new Intent().setClass(mContext, DetailActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The decoded result travels as a String array under the key "RESULT".
        i.putExtra("RESULT", data);
        mContext.startActivity(i);
    }

    public static void CreateCodePage(Context mContext, int pos) {
        Intent i = new Intent().setClass(mContext, CreateCodeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The position is passed as an int extra under the key "POS".
        i.putExtra("POS", pos);
        mContext.startActivity(i);
    }

    public static void HistoryPage(Context mContext) {
        Intent i = new Intent().setClass(mContext, HistoryActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
    }

    public static void webViewPage(Context mContext, String result) {
        String path = "";
        // Non-URL text is turned into a query for the selected search engine
        if (!Key.isURL(result)) {
            // Column 1 of the search_list row picked by the stored HOME_SEARCH index is used as
            // the query prefix. The text is appended URL-encoded.
            path = Key.search_list[Utils.getIntPreferences(mContext, "HOME_SEARCH")][1] + Uri.encode(result);
        } else {
            path = result;
        }
        if (!path.startsWith("http")) {
            path = "http://" + path;
        }
        Intent intent = new Intent().setClass(mContext, WebviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PATH", path);
        mContext.startActivity(intent);
    }
}
