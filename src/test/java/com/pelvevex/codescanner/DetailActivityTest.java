/*
 * Robolectric tests for the scan-result screen and the in-app web page. Each detail test opens
 * DetailActivity the way a scan does: zxing classifies the raw text, ArrangeCodeUtils builds the
 * launch intent, and the activity starts from that intent. Setup resets the generation format and
 * opens the local database in Global.mDB, which the search-store list reads and writes. The tests
 * then press actions and check the started intents, toasts, the clipboard, the saved file and the
 * stored store list.
 */
package com.pelvevex.codescanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.Result;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.SearchModel;
import com.pelvevex.utils.ArrangeCodeUtils;
import com.pelvevex.utils.DB_Adapter;
import com.pelvevex.utils.DataUtils;
import com.pelvevex.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        FreshFileProvider.clear();
        app = RuntimeEnvironment.getApplication();
        // Reset before each test; the detail screen may change its own display format, but the
        // stored generation format must stay QR_CODE.
        Utils.setStringPref(app, "CODE_TYPE_GENERATION", "QR_CODE");
        // The database must be open before any detail screen starts, since the store list is
        // loaded from it.
        Global.mDB = new DB_Adapter();
        Global.mDB.openOrCreateLocalDatabase(app);
    }

    /** Opens the detail screen the way a scan does. */
    private DetailActivity open(String raw, String format) {
        // The type name is zxing's ParsedResultType name, e.g. TEL for "TEL:+4412345", which
        // matches the constants in Key.
        String type = com.google.zxing.client.result.ResultParser.parseResult(new Result(raw, null, null, null)).getType().name();
        ArrangeCodeUtils.arrangeCode(app, type, raw, format);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Opens a QR_CODE result, presses the type's action button and returns whatever intent it
     * started, or null if none.
     */
    private Intent clickOpen(String raw) {
        DetailActivity activity = open(raw, "QR_CODE");
        activity.findViewById(R.id.tvOpen).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Prefixes the decoded format, so tests check both what the image holds and which symbology
     * draws it.
     */
    private String shownCode(DetailActivity activity) throws Exception {
        Result result = ShownCode.read((ImageView) activity.findViewById(R.id.imgIcon));
        return result.getBarcodeFormat() + " " + result.getText();
    }

    /**
     * Idles first so the store RecyclerView has laid out its rows. Positions count from the top of
     * the current order, which changes as stores are used.
     */
    private View store(DetailActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.rvMainSearch);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void detailShowsTheCodeAndItsActions() throws Exception {
        DetailActivity activity = open("TEL:+4412345", "QR_CODE");
        assertEquals("+4412345", text(activity, R.id.tvCode));
        assertEquals("TEL", text(activity, R.id.tvTypeName));
        assertEquals("QR_CODE", text(activity, R.id.tvCodeTypeResult));
        // Scan time is shown as dd/MM/yyyy - HH:mm:ss.
        assertTrue(text(activity, R.id.tvTimeName).matches("\\d\\d/\\d\\d/\\d{4} - \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("CALL", text(activity, R.id.tvOpen));
        assertEquals("QR_CODE TEL:+4412345", shownCode(activity));

        // For TEL the button reads CALL and opens the dialer with a tel: URI rather than calling
        // directly.
        activity.findViewById(R.id.tvOpen).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4412345", dial.getDataString());

        activity.findViewById(R.id.tvSearch).performClick();
        // Search opens the first store's link in WebviewActivity with the text URL-encoded, so '+'
        // becomes %2B.
        assertEquals("https://www.google.com/search?q=%2B4412345", shadowOf(app).getNextStartedActivity().getStringExtra("PATH"));

        activity.findViewById(R.id.tvShare).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("+4412345", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tvSaveImage).performClick();
        // A scan has no form title, so the name starts with the text. Its '+' is not a letter,
        // digit, space, '.', '_' or '-', so it becomes '_', giving "_4412345_QR_CODE".
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/_4412345_QR_CODE.png");
        assertEquals("Saved as: " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
        activity.findViewById(R.id.tvShareImage).performClick();
        Intent image = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.pelvevex.codescanner.provider", ((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        activity.findViewById(R.id.tvCopy).performClick();
        assertEquals("Content Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+4412345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the image changes only how this screen draws the code: the shown format becomes
        // AZTEC while the stored generation format stays QR_CODE.
        activity.findViewById(R.id.imgIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.rvMain);
        types.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals("AZTEC", text(activity, R.id.tvCodeTypeResult));
        assertEquals("QR_CODE", Utils.getStringPref(app, "CODE_TYPE_GENERATION"));
        assertEquals("AZTEC TEL:+4412345", shownCode(activity));
    }

    @Test
    public void unknownFormatIsDrawnInTheChosenGenerationFormat() throws Exception {
        Utils.setStringPref(app, "CODE_TYPE_GENERATION", "DATA_MATRIX");
        // "unknown" is not a format the screen can redraw, so the code is drawn in the stored
        // generation format.
        DetailActivity activity = open("TEL:1", "unknown");
        assertEquals("DATA_MATRIX TEL:1", shownCode(activity));
        activity.findViewById(R.id.imgIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.rvMain);
        // Choosing a type for an unknown-format scan does write the generation format, unlike the
        // known-format case above.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("QR_CODE", Utils.getStringPref(app, "CODE_TYPE_GENERATION"));
    }

    @Test
    public void eachTypeOpensItsApp() {
        // Web addresses open inside the app's WebviewActivity, not an external browser.
        assertEquals(WebviewActivity.class.getName(), clickOpen("https://example.org/a").getComponent().getClassName());
        // A bare geo point gets its own coordinates as the query, while an existing q= is kept.
        assertEquals("geo:12.5,40.1?q=12.5,40.1", clickOpen("GEO:12.5,40.1").getDataString());
        assertEquals("geo:12.5,40.1?q=cafe", clickOpen("GEO:12.5,40.1?q=cafe").getDataString());

        Intent sms = clickOpen("SMSTO:123:hi");
        // The number gets a trailing ';', the form sendSMS accepts for several recipients, and the
        // message goes in sms_body.
        assertEquals("smsto:123;", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));

        // mailto recipients are split on ',' into EXTRA_EMAIL, and subject, cc and bcc come from
        // the query. The send intent sits inside a chooser.
        Intent mail = clickOpen("mailto:a@x.com,d@w.com?subject=s&cc=b@y.com&bcc=c@z.com").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"a@x.com", "d@w.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("s", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{"b@y.com"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertArrayEquals(new String[]{"c@z.com"}, mail.getStringArrayExtra(Intent.EXTRA_BCC));
        // The SMTP form puts the address first, before the subject and body.
        Intent smtp = clickOpen("SMTP:a@b.com:Hello:Text").getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"a@b.com"}, smtp.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Contact codes open the platform's insert-contact screen with the name and phone filled
        // in.
        Intent contact = clickOpen("MECARD:N:Ann Lee;TEL:123;;");
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("Ann Lee ", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("123", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // A MEMORY block with NAME1 and TEL1 lines is also read as a contact.
        assertEquals("Ann Lee ", clickOpen("MEMORY:note\r\nNAME1:Ann Lee\r\nTEL1:123\r\n").getStringExtra(ContactsContract.Intents.Insert.NAME));

        // Events open the calendar edit screen with SUMMARY as the title extra.
        Intent event = clickOpen("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20261217T093000\nEND:VEVENT");
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Party", event.getStringExtra("title"));

        DetailActivity wifi = open("WIFI:S:home;T:WPA;P:pw;;", "QR_CODE");
        assertEquals("CONNECT", text(wifi, R.id.tvOpen));
        // Connecting registers a network callback; onAvailable is fired by hand to stand for the
        // network coming up.
        wifi.findViewById(R.id.tvOpen).performClick();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        assertEquals(1, connectivity.getNetworkCallbacks().size());
        connectivity.getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(1));
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());
        // A received network leaves that callback registered, and connecting to a second, open
        // wifi adds another one.
        assertEquals(1, connectivity.getNetworkCallbacks().size());
        open("WIFI:S:Cafe;T:nopass;;", "QR_CODE").findViewById(R.id.tvOpen).performClick();
        assertEquals(2, connectivity.getNetworkCallbacks().size());
    }

    @Test
    public void plainTextHidesOpenAndSearchesTheDefaultStore() {
        // Plain text has no action, so the open button is hidden, and with no default store
        // nothing starts.
        DetailActivity activity = open("just text", "QR_CODE");
        assertEquals(View.GONE, activity.findViewById(R.id.tvOpen).getVisibility());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // The stored default joins its parts with "___", the last part being the search link. With
        // it set, opening plain text searches there at once and shows a toast.
        Utils.setStringPref(app, "SET_AS_DEFAULT_STORE", "1___Amazon___https://www.amazon.com/s?k=");
        open("just text", "QR_CODE");
        // Spaces are encoded as %20 in the search address.
        assertEquals("https://www.amazon.com/s?k=just%20text", shadowOf(app).getNextStartedActivity().getStringExtra("PATH"));
        assertEquals("Automatically searches on default website", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storesSearchMoveFirstAndCanBeAddedEditedAndDeleted() {
        DetailActivity activity = open("TEL:1", "QR_CODE");
        RecyclerView rv = activity.findViewById(R.id.rvMainSearch);
        // The two built-in stores plus a final add row make three items.
        assertEquals(3, rv.getAdapter().getItemCount());

        // Using a store both searches it and moves it to the front of the saved list.
        store(activity, 1).performClick();
        assertEquals("https://www.amazon.com/s?k=1", shadowOf(app).getNextStartedActivity().getStringExtra("PATH"));
        assertEquals("Amazon", DataUtils.getListMainItem(app).get(0).mName);

        // The last row opens the add dialog, which refuses blank fields and then text that is not
        // a link.
        store(activity, 2).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.btnOK).performClick();
        assertEquals("Name or link cannot be blank", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etName)).setText("Shop");
        ((EditText) add.findViewById(R.id.etLink)).setText("not a link");
        add.findViewById(R.id.btnOK).performClick();
        assertEquals("Not a link", ShadowToast.getTextOfLatestToast());
        // Idled so the dialog's strip of built-in stores is laid out; tapping one fills in its
        // search link.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = add.findViewById(R.id.rvDefaultStore);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://www.google.com/search?q=", ((EditText) add.findViewById(R.id.etLink)).getText().toString());
        ((EditText) add.findViewById(R.id.etName)).setText("Shop");
        ((EditText) add.findViewById(R.id.etLink)).setText("https://shop.example/?q=");
        // A valid name and link save, close the dialog and put the new store first.
        add.findViewById(R.id.btnOK).performClick();
        assertFalse(add.isShowing());
        List<SearchModel> stores = DataUtils.getListMainItem(app);
        assertEquals(4, stores.size());
        assertEquals("Shop", stores.get(0).mName);
        assertEquals("103", stores.get(0).mId);

        // A long press opens the store menu. Making a store default marks only that row, and the
        // menu then offers removal instead.
        assertTrue(store(activity, 0).performLongClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.llSetAsDefaultSearch).performClick();
        assertEquals("103", DataUtils.getSetAsDefault(app).mId);
        assertEquals(View.VISIBLE, store(activity, 0).findViewById(R.id.imgDefaultSearch).getVisibility());
        assertEquals(View.GONE, store(activity, 1).findViewById(R.id.imgDefaultSearch).getVisibility());
        store(activity, 0).performLongClick();
        assertEquals("Remove default search", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSetAsDefaultSearch)).getText().toString());

        // Edit reopens the dialog titled EDIT plus the upper-cased name; saving renames in place
        // without adding a row.
        ShadowDialog.getLatestDialog().findViewById(R.id.llEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("EDIT SHOP", ((TextView) edit.findViewById(R.id.tvTitle)).getText().toString());
        ((EditText) edit.findViewById(R.id.etName)).setText("Shop 2");
        edit.findViewById(R.id.btnOK).performClick();
        assertEquals("Shop 2", DataUtils.getListMainItem(app).get(0).mName);
        assertEquals(4, DataUtils.getListMainItem(app).size());

        // Deleting the default store removes it and moves the default to another stored entry. The
        // list keeps its adapter, which shrinks back to three items.
        store(activity, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llDelete).performClick();
        assertEquals(3, DataUtils.getListMainItem(app).size());
        assertEquals("8967654", DataUtils.getSetAsDefault(app).mId);
        assertNotNull(rv.getAdapter());
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void webPageLoadsItsPath() {
        Intent intent = new Intent(app, WebviewActivity.class).putExtra("PATH", "https://example.org/a");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // The WebView is the only child of the content view, and the page address arrives through
        // the PATH extra.
        android.webkit.WebView webView = (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/a", shadowOf(webView).getLastLoadedUrl());
    }
}
