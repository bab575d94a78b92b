/*
 * Main scanning screen: a BarcodeView decodes one camera frame at a time through the shared
 * callback, while typed text and picked gallery images go through ZXing parsing and are handed to
 * ArrangeCodeUtils.arrangeCode. onResume (re)starts the camera with the camera id kept in the
 * "Camera" preference, and onPause stops it and resets the torch, so isLightOn and the flash icon
 * always start off. Two line images are animated in a ping-pong loop, each animator starting the
 * other when it ends. A navigation drawer and toolbar icons lead to history, the create-code
 * pages, image picking and camera switching, and onActivityResult handles both the image pick
 * (1000) and a purchase result (1001).
 */
package com.pelvevex.codescanner;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.utils.AdsUtils;
import com.pelvevex.utils.ArrangeCodeUtils;
import com.pelvevex.utils.InterstitialUtils;
import com.pelvevex.utils.Key;
import com.pelvevex.utils.RealPathUtils;
import com.pelvevex.utils.ReplaceToPage;
import com.pelvevex.utils.ViewUtils;
import com.pelvevex.view.DialogView;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Camera preview and decoder; configured and resumed in startCamera, paused in onPause and
     * before a camera switch.
     */
    private BarcodeView mScannerView;
    /**
     * Torch state as last requested; imgAMFlash shows ic_un_flash while true and ic_flash while
     * false.
     */
    private boolean isLightOn;
    public DrawerLayout drawer;
    public NavigationView nav_view;

    //main view
    private ImageView imgAttachPhoto, imgSwitch, imgCreateCode, imgBG, imgHistory, imgMenu, imgAMFlash;
    private EditText etEnterCode;
    private CardView cvMain;

    //top bar
    private FrameLayout flTopBar;

    //moving ui
    private ImageView imgLineDown, imgLineUp;
    private ObjectAnimator aniDown, aniUp;

    /**
     * Each result is parsed into a ZXing ParsedResult, whose type name, raw text and barcode
     * format name are passed on; it is armed through decodeSingle in startCamera.
     */
    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // ResultParser classifies the text (URI, address book, Wi-Fi, plain text and so on)
            // and getType().name() gives that category as a string.
            ParsedResult parsedResult = ResultParser.parseResult(result.getResult());
            ArrangeCodeUtils.arrangeCode(getApplicationContext(), parsedResult.getType().name(), result.getResult().getText(), result.getResult().getBarcodeFormat().name());
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);

        // The activity is closed when the running package name differs from this one.
        if (!getPackageName().equals("com.pelvevex.codescanner")) {
            finish();
        }

        //findview
        imgAMFlash = findViewById(R.id.imgFlash);
        imgMenu = findViewById(R.id.imgMenu);
        imgAttachPhoto = findViewById(R.id.imgAttachPhoto);
        imgSwitch = findViewById(R.id.imgSwitch);
        imgCreateCode = findViewById(R.id.imgCreateCode);
        etEnterCode = findViewById(R.id.etEnterCode);
        imgHistory = findViewById(R.id.imgHistory);
        nav_view = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);
        cvMain = findViewById(R.id.cvMain);

        flTopBar = findViewById(R.id.flTopBar);

        //line
        imgLineDown = findViewById(R.id.imgLineDown);
        imgLineUp = findViewById(R.id.imgLineUp);

        //view background
        imgBG = findViewById(R.id.imgBG);

        //listen clicks
        imgAttachPhoto.setOnClickListener(this);
        imgAMFlash.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgSwitch.setOnClickListener(this);
        imgCreateCode.setOnClickListener(this);
        imgHistory.setOnClickListener(this);

        //scan the code
        mScannerView = findViewById(R.id.barcode_view);

        //navigate view
        nav_view.setNavigationItemSelectedListener(this);

        //edit code
        etEnterCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A null event means the soft keyboard sent the action, so only IME_ACTION_DONE is
                // accepted; a hardware key sends an event, and only its ACTION_DOWN is handled so
                // one Enter press does not call openData twice.
                if (event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        openData();
                        // Returning true consumes the action so the editor does not apply its
                        // default handling.
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (actionId == EditorInfo.IME_ACTION_DONE || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        openData();
                        return true;
                    }
                }
                return false;
            }
        });

        // The top bar and the drawer header are both resized to the status bar height, using one
        // shared LayoutParams instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //set status bar height
            int heightStatusBar = Utils.getStatusBarHeight(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightStatusBar);
            flTopBar.setLayoutParams(layoutParams);

            FrameLayout flHeader = nav_view.getHeaderView(0).findViewById(R.id.flHeader);
            flHeader.setLayoutParams(layoutParams);
        }

        //moving the line
        moveLine();
        //animation click
        TouchEffectUtils.attach(imgAMFlash);
        TouchEffectUtils.attach(imgMenu);
        TouchEffectUtils.attach(imgAttachPhoto);
        TouchEffectUtils.attach(imgSwitch);
        TouchEffectUtils.attach(imgCreateCode);
        TouchEffectUtils.attach(imgHistory);

        //change layout
        ViewUtils.changeGui(imgBG, imgLineDown, imgLineUp);
    }

    /**
     * Builds two 8-second animators that move imgLineDown down and imgLineUp up by the same
     * distance; the end of each starts the other, giving an endless loop.
     */
    private void moveLine() {
        Resources r = Resources.getSystem();
        // Distance is half the full display height in portrait, e.g. 1920 px gives 960 px; in
        // landscape it is five sixths, e.g. 1080 px gives 900 px.
        int dp = r.getDisplayMetrics().heightPixels / 2;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            dp = r.getDisplayMetrics().heightPixels * 5 / 6;

        aniDown = ObjectAnimator.ofFloat(imgLineDown, "translationY", dp);
        aniDown.setDuration(8000);
        aniDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // aniUp is assigned just after aniDown.start(), long before this 8-second end
                // fires, so it is set by then.
                aniUp.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        aniDown.start();

        aniUp = ObjectAnimator.ofFloat(imgLineUp, "translationY", -dp);
        aniUp.setDuration(8000);
        aniUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                aniDown.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Handles typed text: URLs are stored as Key.WEB with the current date and time and opened in
     * the web view page, other text is classified by ZXing; either way the keyboard is hidden
     * afterwards, even for empty input.
     */
    private void openData() {
        String code = etEnterCode.getText().toString();
        if (!code.equals("")) {
            if (Key.isURL(code)) {
                Time now = new Time(Time.getCurrentTimezone());
                now.setToNow();
                // The %Y.%m.%d pattern gives a four-digit year, then month and day, separated by
                // dots; time uses 24-hour %H:%M:%S.
                String date = now.format("%Y.%m.%d");
                String time = now.format("%H:%M:%S");
                ArrangeCodeUtils.insertData(Key.WEB, code, "unknown", date, time);
                ReplaceToPage.webViewPage(getApplicationContext(), code);
            } else {
                // A Result with no raw bytes, points or format lets ResultParser classify by the
                // text alone, so "unknown" is passed as the format.
                ParsedResult parsedResult = ResultParser.parseResult(new Result(code, null, null, null));
                ArrangeCodeUtils.arrangeCode(getApplicationContext(), parsedResult.getType().name(), etEnterCode.getText().toString(), "unknown");
            }
        }
        etEnterCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // hide the keyboard if a view has focus
        View view = getCurrentFocus();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Order matters: the callback is armed first, then the camera id from the "Camera" preference
     * is applied before resume opens the camera.
     */
    private void startCamera() {
        mScannerView.decodeSingle(callback);

        final CameraSettings cameraSettings = mScannerView.getCameraSettings();
        cameraSettings.setRequestedCameraId(Utils.getIntPreferences(getApplicationContext(), "Camera"));
        mScannerView.setCameraSettings(cameraSettings);
        mScannerView.resume();
    }

    @Override
    public void onResume() {
        //alert rating
        Utils.alertRating(
                MainActivity.this,
                "Rating",
                "If you enjoy using this app, would you mind taking a moment to rate it?");
        // The camera is started on every resume, since onPause always pauses it.
        startCamera();
        //advertising
        if (!Utils.getBooleanPreferences(getApplicationContext(), Key.IS_REMOVE_ADS))
            AdsUtils.getView(cvMain);

        //init interstitial
        InterstitialUtils.LoadInterstitial(getApplicationContext());
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        if (v == imgAMFlash) {
            if (isLightOn) {
                imgAMFlash.setImageResource(R.drawable.ic_flash);
                isLightOn = false;
            } else {
                imgAMFlash.setImageResource(R.drawable.ic_un_flash);
                isLightOn = true;
            }
            // The torch follows the toggled flag, so the icon and flag stay in step with the
            // camera.
            mScannerView.setTorch(isLightOn);

        } else if (imgMenu == v) {
            drawer.openDrawer(GravityCompat.START);
        } else if (imgHistory == v) {
            //history
            ReplaceToPage.HistoryPage(getApplicationContext());
        } else if (imgAttachPhoto == v) {
            attachImage();
        } else if (imgSwitch == v) {
            // Switching is only done with more than one camera; otherwise the tap does nothing.
            int numberOfCameras = Camera.getNumberOfCameras();

            //check if more then 1 camera
            if (numberOfCameras > 1) {
                // The view is paused and its torch turned off before the id changes, and the flag
                // and icon are reset to match.
                mScannerView.pause();
                //turn off flash
                mScannerView.setTorch(false);
                imgAMFlash.setImageResource(R.drawable.ic_flash);
                isLightOn = false;

                //switch camera
                if (Utils.getIntPreferences(getApplicationContext(), "Camera") == 0) {
                    Utils.setIntPreferences(getApplicationContext(), "Camera", 1);
                } else {
                    Utils.setIntPreferences(getApplicationContext(), "Camera", 0);
                }
                startCamera();
            }
        } else if (imgCreateCode == v) {
            DialogView.showCreateCodeListDialog(MainActivity.this);
        }
    }

    private void attachImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1000 is matched in onActivityResult, where the picked image is decoded.
        startActivityForResult(Intent.createChooser(intent, "Image Files"), 1000);
    }

    @Override
    public void onBackPressed() {
        //clear the entered code, else close the drawer
        if (!etEnterCode.getText().toString().equals("")) {
            etEnterCode.setText("");
        } else if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else
            Utils.doubleBack(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //turn off flash
        mScannerView.setTorch(false);
        mScannerView.pause();
        imgAMFlash.setImageResource(R.drawable.ic_flash);
        isLightOn = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getData() != null) {
                    // Only a picked image whose resolved file path exists is decoded; otherwise a
                    // toast is shown.
                    String realPath = RealPathUtils.getPathFromUri(MainActivity.this, intent.getData());
                    if (realPath != null && new File(realPath).exists()) {

                        final String path = Uri.decode("file://" + realPath);
                        // Decoding runs 100 ms later on the main thread through a new Handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(Uri.parse(path));
                                    Bitmap bMap = BitmapFactory.decodeStream(inputStream);
                                    inputStream.close();
                                    int width = bMap.getWidth(), height = bMap.getHeight();
                                    // One int per pixel, so a 4000 x 3000 image needs 12,000,000
                                    // ints (about 48 MB); an OutOfMemoryError here is caught by
                                    // the outer handler.
                                    int[] pixels = new int[width * height];
                                    bMap.getPixels(pixels, 0, width, 0, 0, width, height);
                                    // The bitmap is no longer needed once its pixels are copied,
                                    // so it is recycled before the slower decode.
                                    bMap.recycle();
                                    RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                                    // HybridBinarizer turns luminance into black and white, and
                                    // MultiFormatReader tries every supported barcode format on
                                    // the image.
                                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                                    MultiFormatReader reader = new MultiFormatReader();
                                    try {
                                        Result result = reader.decode(bitmap);

                                        //result
                                        ParsedResult parsedResult = ResultParser.parseResult(result);

                                        //arrange code
                                        ArrangeCodeUtils.arrangeCode(getApplicationContext(), parsedResult.getType().name(), result.getText(), result.getBarcodeFormat().name());
                                    } catch (NotFoundException e) {
                                        // NotFoundException means no barcode was found in the
                                        // image.
                                        Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception | OutOfMemoryError e) {
                                    // Other failures land here too, e.g. decodeStream returning
                                    // null for an unreadable file, which then throws on getWidth.
                                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 100);
                    } else {
                        Toast.makeText(getApplicationContext(), "Can't get file path", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1001) {

            // Purchase result: reading "productId" throws JSONException when the field is missing,
            // so it acts as a check before the ad-free flag is saved and the main page restarted.
            String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
            try {
                JSONObject jo = new JSONObject(purchaseData);
                jo.getString("productId");
                Toast.makeText(getApplicationContext(), "done!", Toast.LENGTH_LONG).show();
                Utils.setBooleanPreferences(getApplicationContext(), Key.IS_REMOVE_ADS, true);
                //main page
                ReplaceToPage.MainPage(getApplicationContext());
                finish();
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "Failed purchase!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed so an ending animator cannot start the other after the activity is
        // gone.
        aniDown.removeAllListeners();
        aniUp.removeAllListeners();
    }

    //navigation
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer is closed for every item; each create entry opens CreateCodePage with a fixed
        // index, while two items open image picking or history instead.
        drawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.mnGoogleMapsLocation:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 3);
                break;
            case R.id.mnContactDetailsVCARD:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 8);
                break;
            case R.id.mnContactDetailsMECARD:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 9);
                break;
            case R.id.mnEventVCALENDAR:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 10);
                break;
            case R.id.mnWebsiteURL:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 2);
                break;
            case R.id.mnPlainText:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 0);
                break;
            case R.id.mnGetCodeFromImages:
                attachImage();
                break;
            case R.id.mnTelephoneNumber:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 1);
                break;
            case R.id.mnSMSMessage:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 5);
                break;
            case R.id.mnEmailMessage:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 7);
                break;
            case R.id.mnEmailAddress:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 6);
                break;
            case R.id.mnWifiLogin:
                ReplaceToPage.CreateCodePage(getApplicationContext(), 4);
                break;
            case R.id.mnHistory:
                ReplaceToPage.HistoryPage(getApplicationContext());
                break;
        }
        // Returning false leaves the tapped item unmarked as selected in the NavigationView.
        return false;
    }
}
