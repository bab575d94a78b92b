/*
 * Robolectric tests that drive the code-creation screen. Each test opens the form for one position
 * in the create list, fills its fields, presses generate and decodes the drawn image to check the
 * exact payload. Setup runs FreshFileProvider.clear() and resets the generation format to QR_CODE,
 * because that format lives in shared preferences and some tests change it. Further checks cover
 * the storage permission request, saved file names, the code-type dialog, sharing the image and
 * the calendar event fields.
 */
package com.pelvevex.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.utils.Global;
import com.pelvevex.utils.ReplaceToPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/**
 * Native graphics mode gives the drawn code image real pixels, so it can be decoded back to text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCodeActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        FreshFileProvider.clear();
        app = RuntimeEnvironment.getApplication();
        // The chosen format persists across tests in preferences, and later tests switch it to
        // CODABAR or AZTEC, so each test starts from QR_CODE here.
        Utils.setStringPref(app, "CODE_TYPE_GENERATION", "QR_CODE");
    }

    /**
     * Uses the app's own navigation to build the launch intent, then creates, starts and resumes
     * the activity with it. pos is the row in the create list: 0 is free text, 1 a phone number, 2
     * a website, 4 wifi and 10 an event.
     */
    private CreateCodeActivity open(int pos) {
        ReplaceToPage.CreateCodePage(app, pos);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CreateCodeActivity.class, intent).setup().get();
    }

    /**
     * index is the form row inside llDetail. Each row carries its own tvTitle and etContent, and
     * date rows also carry date and time pickers.
     */
    private View field(CreateCodeActivity activity, int index) {
        return ((LinearLayout) activity.findViewById(R.id.llDetail)).getChildAt(index);
    }

    private void type(CreateCodeActivity activity, int index, String text) {
        ((EditText) field(activity, index).findViewById(R.id.etContent)).setText(text);
    }

    /**
     * Decodes what the image actually holds rather than what was typed, so assertions see the
     * exact generated payload.
     */
    private String shownCode(CreateCodeActivity activity) throws Exception {
        return ShownCode.read((ImageView) activity.findViewById(R.id.imgIcon)).getText();
    }

    /**
     * Some generation finishes off the main thread. This polls about every 10 ms, up to 1000 times
     * (roughly ten seconds), idling the main looper each round so posted results run, until any
     * toast appears. Callers reset toasts first so an earlier toast does not end the wait at once.
     */
    private void waitForTask() throws Exception {
        for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void wifiFormGeneratesSavesAndSharesItsCode() throws Exception {
        // Position 4 is the wifi form with three rows. The expected payload shows the security
        // type comes out as WPA with only name and password typed.
        CreateCodeActivity activity = open(4);
        assertEquals("Wifi Login", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.llDetail)).getChildCount());
        assertEquals("Password", ((TextView) field(activity, 1).findViewById(R.id.tvTitle)).getText().toString());
        type(activity, 0, "home");
        type(activity, 1, "pw");
        activity.findViewById(R.id.btnGenerate).performClick();
        assertEquals("WIFI:S:home;T:WPA;P:pw;", shownCode(activity));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        // The first save happens without permission, so it must request WRITE_EXTERNAL_STORAGE and
        // explain why, instead of saving.
        activity.findViewById(R.id.btnSaveImage).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Please allow storage permission to save and share the code image", ShadowToast.getTextOfLatestToast());
        // Targeting SDK 29 with legacy external storage requested lets the save write straight
        // into the shared Download folder.
        assertEquals(29, app.getApplicationInfo().targetSdkVersion);
        assertTrue(app.getApplicationInfo().hasRequestedLegacyExternalStorage());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnSaveImage).performClick();
        // The file name joins the form title, the first field and the format with "_": "Wifi
        // Login" + "_home" + "_QR_CODE" + ".png".
        String path = Environment.getExternalStorageDirectory().getPath() + "/Download/Wifi Login_home_QR_CODE.png";
        assertEquals("Saved as: " + path, ShadowToast.getTextOfLatestToast());
        assertTrue(new File(path).length() > 0);
        // Saving the same code a second time must give the shorter "Saved!" toast, so the screen
        // tells a repeat save apart from the first.
        activity.findViewById(R.id.btnSaveImage).performClick();
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());

        // Sharing goes through a chooser whose inner intent sends a PNG stream addressed by the
        // app's FileProvider authority.
        activity.findViewById(R.id.btnShareImage).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelvevex.codescanner.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("QRCode.png"));
    }

    @Test
    public void typedTextIsKeptAndDoneOnTheLastFieldGenerates() throws Exception {
        // Text typed in one instance must reappear in a second, newly created instance of the same
        // form, so field contents outlive the activity.
        CreateCodeActivity first = open(1);
        type(first, 0, "+4412345");
        CreateCodeActivity again = open(1);
        EditText number = field(again, 0).findViewById(R.id.etContent);
        assertEquals("+4412345", number.getText().toString());
        // The IME done action on the last field (here the only one) must act like generate; a
        // phone number becomes TEL:+4412345.
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("TEL:+4412345", shownCode(again));
    }

    @Test
    public void emptyTextAndTextTheFormatCannotHoldAreRefused() throws Exception {
        // Position 0 takes free text. Generating with nothing typed must fail at once with a
        // toast, without waiting on any task.
        CreateCodeActivity activity = open(0);
        activity.findViewById(R.id.btnGenerate).performClick();
        assertEquals("Can't generate code", ShadowToast.getTextOfLatestToast());

        // The format is changed in preferences after the screen opened, so the next generate must
        // read it fresh. Codabar cannot encode lower-case letters or spaces, so this text must be
        // refused.
        Utils.setStringPref(app, "CODE_TYPE_GENERATION", "CODABAR");
        type(activity, 0, "a sentence");
        // Cleared so that waitForTask waits for the new toast instead of returning on the earlier
        // one.
        ShadowToast.reset();
        activity.findViewById(R.id.btnGenerate).performClick();
        waitForTask();
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeTypeDialogListsEightFormatsAndRegenerates() throws Exception {
        CreateCodeActivity activity = open(0);
        type(activity, 0, "hello");
        // Opens the format dialog. The looper is idled so its RecyclerView lays out rows before
        // they are looked up by position.
        activity.findViewById(R.id.btnCodeType).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = dialog.findViewById(R.id.rvMain);
        assertEquals(8, rv.getAdapter().getItemCount());
        // Row 5 is AZTEC. Choosing it must store the format, relabel the button and redraw the
        // already typed text in the new format.
        View aztec = rv.findViewHolderForAdapterPosition(5).itemView;
        assertEquals(R.drawable.ic_aztec, shadowOf(((ImageView) aztec.findViewById(R.id.imgMain)).getDrawable()).getCreatedFromResId());
        aztec.performClick();

        assertEquals("AZTEC", Utils.getStringPref(app, "CODE_TYPE_GENERATION"));
        assertEquals("AZTEC", ((Button) activity.findViewById(R.id.btnCodeType)).getText().toString());
        assertEquals("hello", shownCode(activity));
    }

    @Test
    public void eachKindBuildsItsPayload() throws Exception {
        // Each row holds the form position, the expected payload, then one value per field in the
        // form's order. The MECARD row expects last name, a comma, then first name in N, and its
        // address parts joined by ", ".
        String[][] kinds = {
                {"3", "GEO:12.5,40.1", "12.5", "40.1"},
                {"5", "SMSTO:123:hi", "123", "hi"},
                {"7", "MATMSG:TO:a@b.com;SUB:s;BODY:b;;", "a@b.com", "s", "b"},
                {"9", "MECARD:N:Lee,Ann;TEL:1;EMAIL:e;URL:u;ADR:st, c, sa, z, co;NOTE:n;", "Ann", "Lee", "1", "e", "u", "st", "c", "sa", "z", "co", "n"},
                {"8", "BEGIN:VCARD\nVERSION:3.0\nN:Ann;Lee\nFN:Ann Lee\nTITLE:t\nTEL;TYPE=WORK,VOICE:1\nTEL;TYPE=HOME,VOICE:2\n"
                        + "TEL;TYPE=WORK,FAX:3\nEMAIL:e\nURL:u\nORG:o\nADR;TYPE=work,postal,parcel:;;st;c;sa;z;co;\nNOTE:n\nEND:VCARD",
                        "Ann", "Lee", "t", "1", "2", "3", "e", "u", "o", "st", "c", "sa", "z", "co", "n"}};
        for (String[] kind : kinds) {
            int pos = Integer.parseInt(kind[0]);
            for (int i = 2; i < kind.length; i++) {
                // Values are seeded under "Content" plus the field label, the same keys the form
                // uses, so each form opens already filled.
                Utils.setStringPreferences(app, "Content" + Global.Create_Code_Text[pos][i - 2], kind[i]);
            }
            CreateCodeActivity activity = open(pos);
            activity.findViewById(R.id.btnGenerate).performClick();
            assertEquals(kind[1], shownCode(activity));
        }
        // Parses the MECARD payload back with zxing to confirm a reader recovers the full name in
        // first-then-last order from the N field.
        ParsedResult contact = ResultParser.parseResult(new Result(kinds[3][1], null, null, null));
        assertEquals("Ann Lee", ((AddressBookParsedResult) contact).getNames()[0]);
    }

    @Test
    public void savedFileNameIsCutAt50AndHoldsNoSlashes() throws Exception {
        // Permission is granted up front so the first save writes at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateCodeActivity activity = open(2);
        type(activity, 0, "https://example.org/a-very-long-path-name");
        activity.findViewById(R.id.btnGenerate).performClick();
        shownCode(activity);
        activity.findViewById(R.id.btnSaveImage).performClick();
        // The whole base name (title, text and format joined by "_") is cut to 50 characters, with
        // ':' and '/' shown as '_'. "Website URL_" is 12 characters plus 38 of the text, which
        // drops the end of the URL and the whole "_QR_CODE" suffix.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/Website URL_https___example.org_a-very-long-path-n.png");
        assertEquals("Saved as: " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void eventUsesThePickedTimesInDtstartAndDtend() throws Exception {
        // The start is seeded as epoch milliseconds under the field's label. The end is left
        // unseeded, and the form must store a numeric default for it when it opens.
        Utils.setStringPreferences(app, "ContentEvent Name", "Party");
        Utils.setStringPreferences(app, "ContentEvent Location", "Hall");
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.DECEMBER, 17, 9, 30, 0);
        Utils.setStringPreferences(app, "ContentStart Date & Time", String.valueOf(start.getTimeInMillis()));
        CreateCodeActivity activity = open(10);
        assertTrue(Utils.isNumber(Utils.getStringPreferences(app, "ContentEnd Date & Time")));
        // Row 2 is the end field; its date and time pickers are set directly, as a user would.
        android.widget.TimePicker end = field(activity, 2).findViewById(R.id.time_picker);
        android.widget.DatePicker endDate = field(activity, 2).findViewById(R.id.date_picker);
        endDate.updateDate(2026, Calendar.DECEMBER, 18);
        end.setHour(22);
        end.setMinute(5);
        // Reaches a NumberPicker inside the DatePicker's spinner layout to check its text is drawn
        // in a light colour (luminance above 0.5).
        NumberPicker day = (NumberPicker) ((ViewGroup) ((ViewGroup) endDate.getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertTrue(Color.luminance(day.getTextColor()) > 0.5f);
        activity.findViewById(R.id.btnGenerate).performClick();
        // DTSTART and DTEND use the local yyyyMMdd'T'HHmmss form that
        // Utils.convertMilisecondToQRCodeFormat produces, taken from the seeded start and the
        // picked end, with LOCATION after them.
        assertEquals("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20261217T093000\nDTEND:20261218T220500\nLOCATION:Hall\nEND:VEVENT", shownCode(activity));
    }
}
