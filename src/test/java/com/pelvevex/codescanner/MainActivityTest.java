/*
 * Robolectric tests for the main scanner screen cover a camera scan delivered to the barcode
 * callback, the flash and camera-switch buttons, typed codes, the back-press sequence, the drawer
 * menu, decoding a picked image from a file or content URI, the create-code list, the rating
 * prompt, the exit dialog, the ad box and theme tints. setUp grants camera permission, installs a
 * fresh database in Global.mDB, pauses frame callbacks and drives one activity to resumed, keeping
 * its controller for later pause and resume calls. Helpers read the next started intent, gather
 * stored items, type a code and press Done, write PNG files and render QR codes. Native graphics
 * mode lets real bitmaps be encoded and decoded.
 */
package com.pelvevex.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.DateModel;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.DB_Adapter;
import com.pelvevex.utils.Global;
import com.pelvevex.utils.Key;
import com.pelvevex.view.DialogView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so it starts with camera access already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Global.mDB = new DB_Adapter();
        Global.mDB.openOrCreateLocalDatabase(app);
        // The scan line animates for ever: frames run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        // setup() runs create, start and resume; the controller is kept so tests can pause, resume
        // and destroy the same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private List<ItemModel> storedItems() {
        List<ItemModel> items = new ArrayList<>();
        for (DateModel date : Global.mDB.getAllDates()) {
            items.addAll(Global.mDB.getItems(date.mId));
        }
        return items;
    }

    private void typeCode(String text) {
        EditText etEnterCode = activity.findViewById(R.id.etEnterCode);
        etEnterCode.setText(text);
        // Sending IME_ACTION_DONE fires the field's editor-action listener as the keyboard's Done
        // key would.
        etEnterCode.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void scanStoresTheCodeOpensDetailAndVibrates() throws Exception {
        // The scanner callback is private, so reflection hands the test the same object that the
        // camera decoder would call.
        Field field = MainActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        BarcodeCallback callback = (BarcodeCallback) field.get(activity);
        // Result text "TEL:+4412345" with no raw bytes or points, marked QR_CODE.
        callback.barcodeResult(new BarcodeResult(new Result("TEL:+4412345", null, null, BarcodeFormat.QR_CODE), null));

        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        String[] packet = detail.getStringArrayExtra("RESULT");
        // Index 0 shows the content without its "TEL:" prefix, and index 2 carries the detected
        // type.
        assertEquals("+4412345", packet[0]);
        assertEquals("QR_CODE", packet[1]);
        assertEquals("TEL", packet[2]);
        assertEquals("TEL:+4412345", packet[5]);
        List<DateModel> dates = Global.mDB.getAllDates();
        assertEquals(1, dates.size());
        // The packet date equals the date row created for the scan, and the raw text is stored
        // under it.
        assertEquals(packet[3], dates.get(0).mDateValue);
        assertEquals("TEL:+4412345", Global.mDB.getItems(dates.get(0).mId).get(0).mRawContent);
        // The scan also buzzes the vibrator for 100 ms.
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void flashTogglesIconAndSwitchNeedsTwoCameras() {
        ImageView imgFlash = activity.findViewById(R.id.imgFlash);
        imgFlash.performClick();
        // The first click swaps to the un-flash icon, and the second click swaps back.
        assertEquals(R.drawable.ic_un_flash, shadowOf(imgFlash.getDrawable()).getCreatedFromResId());
        imgFlash.performClick();
        assertEquals(R.drawable.ic_flash, shadowOf(imgFlash.getDrawable()).getCreatedFromResId());

        // With one camera, switching keeps the "Camera" preference at 0; once a second camera
        // exists, each click toggles it, 0 to 1 to 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        activity.findViewById(R.id.imgSwitch).performClick();
        assertEquals(0, Utils.getIntPreferences(app, "Camera"));
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        activity.findViewById(R.id.imgSwitch).performClick();
        assertEquals(1, Utils.getIntPreferences(app, "Camera"));
        activity.findViewById(R.id.imgSwitch).performClick();
        assertEquals(0, Utils.getIntPreferences(app, "Camera"));
    }

    @Test
    public void typedLinkOpensWebPageAndOtherTextOpensDetail() {
        // A typed link opens the web screen with the link in PATH and is still stored, with type
        // URI.
        typeCode("https://example.org/a");
        Intent web = nextStarted();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getStringExtra("PATH"));
        assertEquals("URI", storedItems().get(0).mType);

        typeCode("WIFI:S:home;T:WPA;P:pw;;");
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("WIFI", detail.getStringArrayExtra("RESULT")[2]);
        // A typed code has no barcode format, so "unknown" is stored and sent.
        assertEquals("unknown", detail.getStringArrayExtra("RESULT")[1]);
        assertEquals(2, storedItems().size());

        // Empty text neither starts a screen nor stores an item; the count stays at 2.
        typeCode("");
        assertNull(nextStarted());
        assertEquals(2, storedItems().size());
    }

    @Test
    public void backClearsTheFieldThenClosesTheDrawerThenAsksTwice() {
        EditText etEnterCode = activity.findViewById(R.id.etEnterCode);
        etEnterCode.setText("abc");
        // With text in the field, back only clears it.
        activity.onBackPressed();
        assertEquals("", etEnterCode.getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.imgMenu).performClick();
        // Idling lets the drawer's open animation run, and computeScroll moves it to its end so
        // isDrawerOpen reports true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawer.computeScroll();
        assertTrue(activity.drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes it and shows no exit toast.
        activity.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());

        // Closed without animation, so the next back reaches the double-press exit: the first
        // shows the toast, the second finishes.
        activity.drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirFormsOrHistory() {
        // Order matters: each item's index, 0 for plain text through 10 for VCALENDAR, must arrive
        // as the POS extra.
        int[] items = {R.id.mnPlainText, R.id.mnTelephoneNumber, R.id.mnWebsiteURL, R.id.mnGoogleMapsLocation,
                R.id.mnWifiLogin, R.id.mnSMSMessage, R.id.mnEmailAddress, R.id.mnEmailMessage,
                R.id.mnContactDetailsVCARD, R.id.mnContactDetailsMECARD, R.id.mnEventVCALENDAR};
        for (int pos = 0; pos < items.length; pos++) {
            activity.nav_view.getMenu().performIdentifierAction(items[pos], 0);
            Intent create = nextStarted();
            assertEquals(CreateCodeActivity.class.getName(), create.getComponent().getClassName());
            assertEquals(pos, create.getIntExtra("POS", -1));
        }
        activity.nav_view.getMenu().performIdentifierAction(R.id.mnHistory, 0);
        assertEquals(HistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Getting a code from images starts a chooser for a result instead of a plain activity.
        activity.nav_view.getMenu().performIdentifierAction(R.id.mnGetCodeFromImages, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    /**
     * Writes the bitmap as PNG into the cache folder and returns the file, so a file: URI can
     * point at it.
     */
    private File writeImage(String name, Bitmap bitmap) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Clicks attach, expects a chooser that wraps ACTION_PICK, feeds back the given URI as an OK
     * result, then idles 100 ms so work posted to the main looper runs.
     */
    private void pickImage(Uri uri) {
        activity.findViewById(R.id.imgAttachPhoto).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private File qrImage(String text) throws Exception {
        // A 200×200 QR matrix is copied pixel by pixel into black and white so the decoder reads a
        // true image.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return writeImage("code.png", code);
    }

    /** The media store as a gallery's content: URI reaches it: it knows one image's path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the path
         * before registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's columns, and only id 7 gets a row holding the path;
            // that row has one value, so it fits only a one-column query. Other ids return an
            // empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryImageIsFoundThroughItsContentUri() throws Exception {
        MediaProvider.path = qrImage("from the gallery").getPath();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        pickImage(Uri.parse("content://media/external/images/media/7"));
        assertEquals("from the gallery", nextStarted().getStringArrayExtra("RESULT")[0]);

        // Id 8 yields an empty cursor, so no path is found and the activity shows "Can't get file
        // path".
        pickImage(Uri.parse("content://media/external/images/media/8"));
        assertEquals("Can't get file path", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeFromImageIsDecodedStoredAndShown() throws Exception {
        pickImage(Uri.fromFile(qrImage("hello image")));
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("hello image", detail.getStringArrayExtra("RESULT")[0]);
        assertEquals("QR_CODE", detail.getStringArrayExtra("RESULT")[1]);
        assertEquals("hello image", storedItems().get(0).mRawContent);

        // A plain white 50×50 image holds no code: the result is an "error" toast and no screen
        // opens.
        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pickImage(Uri.fromFile(writeImage("blank.png", blank)));
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // A file that does not exist gives the same path toast as the unknown content id.
        pickImage(Uri.fromFile(new File(app.getCacheDir(), "missing.png")));
        assertEquals("Can't get file path", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createCodeListOpensTheChosenForm() {
        activity.findViewById(R.id.imgCreateCode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = dialog.findViewById(R.id.lv);
        // The list holds 11 forms, the same as the drawer; here ItemModel.mId carries the label
        // text.
        assertEquals(11, lv.getAdapter().getCount());
        assertEquals("Event (VCALENDAR)", ((ItemModel) lv.getAdapter().getItem(10)).mId);
        assertEquals(R.drawable.ic_event, ((ItemModel) lv.getAdapter().getItem(10)).mIcon);

        // Position 4 opens the form with POS 4 and dismisses the dialog.
        shadowOf(lv).performItemClick(4);
        Intent create = nextStarted();
        assertEquals(CreateCodeActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(4, create.getIntExtra("POS", -1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingPromptShowsOnlyOnSomeResumesAndOpensTheStore() {
        AlertDialog prompt = null;
        int resumes = 1;
        // The prompt shows only on some resumes, so the loop pauses and resumes up to nine times
        // until one appears.
        while (prompt == null && resumes < 10) {
            controller.pause().resume();
            resumes++;
            prompt = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(prompt);
        assertTrue(resumes > 1);
        assertEquals("Rating", shadowOf(prompt).getTitle().toString());
        assertEquals("If you enjoy using this app, would you mind taking a moment to rate it?", shadowOf(prompt).getMessage().toString());

        // The positive button opens the market details page for this package id.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.pelvevex.codescanner", store.getDataString());
    }

    @Test
    public void confirmExitFinishesOnOkAndClosesOnCancel() {
        // Called directly: cancel only dismisses the dialog, and OK finishes the activity.
        DialogView.showConfirmExit(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        DialogView.showConfirmExit(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adBoxStaysHiddenAndRemovedAdsLeaveItAlone() {
        View cvMain = activity.findViewById(R.id.cvMain);
        // Forced visible, the box is hidden again on the next resume while ads are on; once
        // IS_REMOVE_ADS is true, resume leaves it untouched.
        cvMain.setVisibility(View.VISIBLE);
        controller.pause().resume();
        assertEquals(View.GONE, cvMain.getVisibility());

        Utils.setBooleanPreferences(app, Key.IS_REMOVE_ADS, true);
        cvMain.setVisibility(View.VISIBLE);
        controller.pause().resume();
        assertEquals(View.VISIBLE, cvMain.getVisibility());

        // Across the resumes and the teardown, no screen was started and no dialog was shown.
        controller.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void themeTintsTheScanLinesAndShowsItsBackground() throws Exception {
        // Theme 3 tints the scan lines #7a1c51 and sets a background image.
        Utils.setIntPreferences(app, "THEME", 3);
        MainActivity themed = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView line = themed.findViewById(R.id.imgLineDown);
        assertEquals(Color.parseColor("#7a1c51"), line.getImageTintList().getDefaultColor());
        ImageView background = themed.findViewById(R.id.imgBG);
        // Polls up to 1000 times, about 10 s in all; the real sleep gives work outside the main
        // looper time to finish, and idling then runs whatever it posted back.
        for (int i = 0; i < 1000 && background.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertNotNull(background.getDrawable());

        // Theme 14 tints with #3bca7b; the up line is checked this time.
        Utils.setIntPreferences(app, "THEME", 14);
        themed = Robolectric.buildActivity(MainActivity.class).setup().get();
        line = themed.findViewById(R.id.imgLineUp);
        assertEquals(Color.parseColor("#3bca7b"), line.getImageTintList().getDefaultColor());
    }
}
