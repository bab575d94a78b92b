/*
 * Startup screen: it may pick a new random theme, fills in the default code type, then checks the
 * camera permission. Once the permission is held, either at once or after the request dialog, it
 * opens the local database into Global.mDB and starts the main page 2 seconds later. Denial sends
 * the user to the app's system settings and closes this screen, and onDestroy drops any pending
 * start and shows an interstitial.
 */
package com.pelvevex.codescanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.utils.DB_Adapter;
import com.pelvevex.utils.Global;
import com.pelvevex.utils.InterstitialUtils;
import com.pelvevex.utils.ReplaceToPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashActivity extends AppCompatActivity {
    /**
     * Permissions checked at startup; only the camera is listed.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
    };
    // Holds the delayed start of the main page, so it can be dropped when this screen goes.
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_page);

        // Two hours in milliseconds: 7,200,000.
        long timeRefresh = (2 * 60 * 60 * 1000);
        //refresh theme
        if (System.currentTimeMillis() - Utils.getLongPref(getApplicationContext(), "REFRESH_TIME_DATA") > timeRefresh) {
            Random rdTheme = new Random();
            // nextInt(15) gives a theme index from 0 to 14, stored with the current time so it
            // changes at most every two hours.
            Utils.setIntPreferences(getApplicationContext(), "THEME", rdTheme.nextInt(15));
            Utils.setLongPref(getApplicationContext(), "REFRESH_TIME_DATA", System.currentTimeMillis());
        }

        //check code type
        if (Utils.getStringPref(getApplicationContext(), "CODE_TYPE_GENERATION").equals(""))
            Utils.setStringPref(getApplicationContext(), "CODE_TYPE_GENERATION", BarcodeFormat.QR_CODE.name());

        //check permission
        if (checkPermissions()) {
            replaceActivity();
        }
    }

    /**
     * The database must be open in Global.mDB before the main page starts, so it is created here
     * ahead of the delayed switch.
     */
    public void replaceActivity() {
        //init db
        Global.mDB = new DB_Adapter();
        Global.mDB.openOrCreateLocalDatabase(getApplicationContext());

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReplaceToPage.MainPage(SplashActivity.this);
                finish();
            }
        }, 2000);
    }

    /**
     * Collects every listed permission not yet granted and requests them together under code 10;
     * returns true only when none is missing.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {

            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), 10);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10:
                // Only the first result is checked, which covers the camera, the one permission
                // listed.
                if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    replaceActivity();
                } else {
                    Toast.makeText(getApplicationContext(), "Please allow all permissions", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("package:" + getPackageName());
                    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    startActivity(settingsIntent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the delayed main page start is dropped
        // if this screen is destroyed first.
        mHandler.removeCallbacksAndMessages(null);
        InterstitialUtils.ShowInterstitial();
    }
}
