/*
 * Robolectric tests drive the history screen against a real local database that setUp fills with
 * three scans spread over two days. They check the expandable list of days and items, opening and
 * deleting a single item, the clear dialog's day, four-week and everything options, backup to a
 * named text file, and restore from the list of backups. Every test shares the static Global.mDB,
 * so setUp replaces it with a fresh adapter and clears the FileProvider root cache before any
 * activity opens. The helpers count stored items across all dates and build a child row through
 * the list's own adapter.
 */
package com.pelvevex.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevex.model.DateModel;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.ArrangeCodeUtils;
import com.pelvevex.utils.DB_Adapter;
import com.pelvevex.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The share test asserts the provider authority of a file in this test's folders, so stale
        // roots from an earlier test must go first.
        FreshFileProvider.clear();
        app = RuntimeEnvironment.getApplication();
        Global.mDB = new DB_Adapter();
        Global.mDB.openOrCreateLocalDatabase(app);
        // Three rows on two dates: 2026.12.15 holds the phone number, and 2026.12.17 holds the
        // link and the Wi-Fi string, the Wi-Fi one being the later time.
        ArrangeCodeUtils.insertData("TEL", "TEL:1", "QR_CODE", "2026.12.15", "09:00:00");
        ArrangeCodeUtils.insertData("URI", "https://example.org/a", "unknown", "2026.12.17", "10:00:00");
        ArrangeCodeUtils.insertData("WIFI", "WIFI:S:home;T:WPA;P:pw;;", "AZTEC", "2026.12.17", "11:00:00");
    }

    private HistoryActivity open() {
        return Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    /**
     * Sums items over every date row, so it checks the tables rather than what the list shows.
     */
    private int countItems() {
        int count = 0;
        for (DateModel date : Global.mDB.getAllDates()) {
            count += Global.mDB.getItems(date.mId).size();
        }
        return count;
    }

    /**
     * Asks the adapter for a fresh row with no recycled view, so clicks on it reach the listeners
     * that the adapter sets.
     */
    private View child(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    @Test
    public void historyListsDatesNewestFirstOpensAndDeletesItems() {
        HistoryActivity activity = open();
        ExpandableListView list = activity.findViewById(R.id.elAH);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Three items on two dates give two groups; group 0 is 2026.12.17, shown as 17/12/2026.
        assertEquals(2, adapter.getGroupCount());
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals("17/12/2026", ((TextView) adapter.getGroupView(0, true, null, list).findViewById(R.id.tvRHContent)).getText().toString());
        View wifi = child(list, 0, 0);
        // The raw Wi-Fi string is parsed into name, password and encryption lines.
        assertEquals("Name: home\n\nPassword: pw\n\nEncryption: WPA", ((TextView) wifi.findViewById(R.id.tvGHContent)).getText().toString());
        assertEquals("AZTEC", ((TextView) wifi.findViewById(R.id.tvCodeType)).getText().toString());
        assertEquals(R.drawable.ic_wifi, shadowOf(((android.widget.ImageView) wifi.findViewById(R.id.imgGHType)).getDrawable()).getCreatedFromResId());

        // performItemClick wants a flat position; with group 0 expanded, its first child sits
        // right after the header, at flat position 1.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(wifi, flat, 0);
        // The detail packet keeps the code format at index 1, the date at 3 and the raw content at
        // 5.
        String[] packet = shadowOf(app).getNextStartedActivity().getStringArrayExtra("RESULT");
        assertEquals("WIFI:S:home;T:WPA;P:pw;;", packet[5]);
        assertEquals("AZTEC", packet[1]);
        assertEquals("2026.12.17", packet[3]);

        // Deleting the only item of 2026.12.15 empties group 1 and also removes that date row,
        // leaving two items.
        child(list, 1, 0).findViewById(R.id.imgClean).performClick();
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals(1, Global.mDB.getAllDates().size());
        assertEquals(2, countItems());
    }

    @Test
    public void clearDialogRemovesTheLastDayFourWeeksThenEverything() {
        HistoryActivity activity = open();
        activity.findViewById(R.id.imgDelete).performClick();
        // The day option removes the newest date, 2026.12.17, and the list reloads to the single
        // remaining day.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCCHDDay).performClick();
        List<DateModel> dates = Global.mDB.getAllDates();
        assertEquals(1, dates.size());
        assertEquals("2026.12.15", dates.get(0).mDateValue);
        ExpandableListView list = activity.findViewById(R.id.elAH);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        // Adds 2026.11.01 to 2026.11.29, giving 30 dates in all.
        for (int day = 1; day <= 29; day++) {
            ArrangeCodeUtils.insertData("TEL", "TEL:" + day, "QR_CODE", String.format("2026.11.%02d", day), "09:00:00");
        }
        activity.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCCHD4Week).performClick();
        // With dates listed newest first, 2026.11.02 at index 0 and two groups left mean that the
        // 28 newest dates (2026.12.15 and 11.29 down to 11.03) went, leaving 11.02 and 11.01.
        assertEquals("2026.11.02", Global.mDB.getAllDates().get(0).mDateValue);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // Each option needs the dialog opened again; getLatestDialog picks the new one.
        activity.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCCHDEverything).performClick();
        assertEquals(0, countItems());
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void withoutADatabaseClearingAndRestoringDoNotCrash() throws Exception {
        File folder = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        folder.mkdirs();
        // The backup is written while the database still exists, so the restore list has a row to
        // click later.
        Files.write(new File(folder, "backup.txt").toPath(), Global.mDB.getDataToText().getBytes(StandardCharsets.UTF_8));
        // Nulled before the activity opens; every action must then run without throwing, and
        // restore ends with an "Error" toast.
        Global.mDB = null;
        HistoryActivity activity = open();
        activity.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCCHDWeek).performClick();
        activity.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCCHD4Week).performClick();
        activity.findViewById(R.id.imgRestore).performClick();
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lvMain);
        lv.getAdapter().getView(0, null, lv).performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupWritesEveryItemToTheNamedFile() throws Exception {
        HistoryActivity activity = open();
        activity.findViewById(R.id.imgBackUp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etContent);
        // The name field starts as "backup_code"; typing "mine" yields mine.txt in the external
        // documents folder.
        assertEquals("backup_code", name.getText().toString());
        name.setText("mine");
        dialog.findViewById(R.id.tvOK).performClick();

        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        File backup = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "mine.txt");
        assertEquals(Global.mDB.getDataToText(), new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8));
        // Records are joined by "@_@_@_@\n", one per item; split drops trailing empty strings, so
        // three items give 3.
        assertEquals(3, Global.mDB.getDataToText().split("@_@_@_@\n").length);
    }

    @Test
    public void restoreListsBackupsNewestFirstAndRestoresSharesAndDeletes() throws Exception {
        String text = Global.mDB.getDataToText();
        File folder = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        folder.mkdirs();
        File older = new File(folder, "older.txt");
        // older.txt is empty and dated three days back, 3 × 24 × 3600 × 1000 = 259,200,000 ms;
        // newer.txt holds the full backup.
        Files.write(older.toPath(), "".getBytes(StandardCharsets.UTF_8));
        older.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        File newer = new File(folder, "newer.txt");
        Files.write(newer.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Emptying the tables leaves the restore as the only source of the three items checked at
        // the end.
        Global.mDB.removeAll();

        HistoryActivity activity = open();
        activity.findViewById(R.id.imgRestore).performClick();
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lvMain);
        ListAdapter adapter = lv.getAdapter();
        // Rows are sorted newest file first, so row 0 is newer.txt and row 1 is older.txt.
        assertEquals(2, adapter.getCount());
        // Each title has four lines: the upper-cased name, the full path, the age and date, and
        // the size in KB.
        String[] row = ((TextView) adapter.getView(1, null, lv).findViewById(R.id.tvTitle)).getText().toString().split("\n");
        assertEquals("OLDER.TXT", row[0]);
        assertEquals(older.getPath(), row[1]);
        assertTrue(row[2].startsWith("3 days ago - "));
        assertEquals("0 KB", row[3]);

        View first = adapter.getView(0, null, lv);
        first.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing passes the file through a chooser as a content URI of the app's FileProvider.
        assertEquals("com.pelvevex.codescanner.provider", stream.getAuthority());

        // The icon on a row deletes that file and drops the row from the same adapter.
        adapter.getView(1, null, lv).findViewById(R.id.imgIcon).performClick();
        assertFalse(older.exists());
        assertEquals(1, adapter.getCount());

        // Clicking a row restores it, finishes this screen and starts a new history screen.
        first.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(HistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        List<DateModel> dates = Global.mDB.getAllDates();
        assertEquals(2, dates.size());
        // The restored items come back with their day, time, format and type, and the Wi-Fi item
        // is first under 2026.12.17.
        ItemModel wifi = Global.mDB.getItems(dates.get(0).mId).get(0);
        assertEquals("2026.12.17", dates.get(0).mDateValue);
        assertEquals("11:00:00", wifi.mTime);
        assertEquals("AZTEC", wifi.mTypeCode);
        assertEquals("WIFI", wifi.mType);
        assertEquals(3, countItems());
    }
}
