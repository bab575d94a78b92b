/*
 * Robolectric tests of the scan-history database held in Global.mDB, filled through
 * ArrangeCodeUtils.insertData. Items hang under date rows that come back newest first. A repeat of
 * the same content and format on the same date only updates its time. removeDay drops the newest
 * dates. getDataToText and transferData carry the whole history through a text file and back.
 */
package com.pelvevex.utils;

import static org.junit.Assert.assertEquals;

import com.pelvevex.model.DateModel;
import com.pelvevex.model.ItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DB_AdapterTest {

    /**
     * Every test counts rows from empty, so each one relies on starting with a fresh adapter and
     * no stored rows.
     */
    @Before
    public void openDatabase() {
        Global.mDB = new DB_Adapter();
        Global.mDB.openOrCreateLocalDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void itemsGroupByDateNewestFirstAndRepeatsOnlyUpdateTheTime() {
        // Five inserts leave three items on the later date. TEL:1 with QR_CODE at 12:00 and then
        // 13:00 collapses into one row at 13:00. The AZTEC copy counts as a new item because its
        // format differs. TEL:1 on the earlier date stays a separate item.
        ArrangeCodeUtils.insertData(Key.TEL, "TEL:1", "QR_CODE", "2026.12.01", "10:00:00");
        ArrangeCodeUtils.insertData(Key.TEL, "TEL:2", "QR_CODE", "2026.12.17", "11:00:00");
        ArrangeCodeUtils.insertData(Key.TEL, "TEL:1", "QR_CODE", "2026.12.17", "12:00:00");
        ArrangeCodeUtils.insertData(Key.TEL, "TEL:1", "QR_CODE", "2026.12.17", "13:00:00");
        ArrangeCodeUtils.insertData(Key.TEL, "TEL:1", "AZTEC", "2026.12.17", "14:00:00");

        ArrayList<DateModel> dates = Global.mDB.getAllDates();
        assertEquals(2, dates.size());
        assertEquals("2026.12.17", dates.get(0).mDateValue);
        assertEquals("2026.12.01", dates.get(1).mDateValue);

        ArrayList<ItemModel> today = Global.mDB.getItems(dates.get(0).mId);
        assertEquals(3, today.size());
        // Items inside a date come back newest first: AZTEC at 14:00, TEL:1 at 13:00, then TEL:2
        // at 11:00.
        assertEquals("AZTEC", today.get(0).mTypeCode);
        assertEquals("13:00:00", today.get(1).mTime);
        assertEquals("TEL:1", today.get(1).mRawContent);
        assertEquals("11:00:00", today.get(2).mTime);
        assertEquals(1, Global.mDB.getItems(dates.get(1).mId).size());
    }

    @Test
    public void quotesInContentAreStoredAndMatched() {
        // The apostrophe must survive both the insert and the duplicate lookup. A match turns the
        // second insert into a time update, which leaves one item at 11:00.
        ArrangeCodeUtils.insertData("TEXT", "it's", "QR_CODE", "2026.12.17", "10:00:00");
        ArrangeCodeUtils.insertData("TEXT", "it's", "QR_CODE", "2026.12.17", "11:00:00");
        ArrayList<ItemModel> items = Global.mDB.getItems(Global.mDB.getAllDates().get(0).mId);
        assertEquals(1, items.size());
        assertEquals("11:00:00", items.get(0).mTime);
    }

    @Test
    public void clearingByDaysTakesTheNewestDates() {
        for (int day = 1; day <= 9; day++) {
            ArrangeCodeUtils.insertData("TEXT", "code " + day, "QR_CODE", "2026.12.0" + day, "10:00:00");
        }
        // Of the nine dates, days 01 to 09, removing 7 deletes the seven newest and leaves day 02
        // ahead of day 01. Passing 30, more than exist, clears every date.
        Global.mDB.removeDay(7);
        ArrayList<DateModel> dates = Global.mDB.getAllDates();
        assertEquals(2, dates.size());
        assertEquals("2026.12.02", dates.get(0).mDateValue);
        Global.mDB.removeDay(30);
        assertEquals(0, Global.mDB.getAllDates().size());
    }

    @Test
    public void backupTextRestoresEveryItemWithItsDateTimeAndFormat() throws Exception {
        String vcard = "BEGIN:VCARD\nN:Lee;Ann\nTEL:1\nEND:VCARD";
        // The multi-line vCard and the unusual format name check that newlines and every field
        // survive the text form.
        ArrangeCodeUtils.insertData(Key.ADDRESSBOOK, vcard, "PDF_417", "2026.11.30", "08:15:00");
        ArrangeCodeUtils.insertData("TEXT", "it's", "unknown", "2026.12.17", "10:00:00");
        File backup = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backup.txt");
        // The text is written as UTF-8, and the table is emptied before restoring, so everything
        // read afterwards must come from the file.
        Files.write(backup.toPath(), Global.mDB.getDataToText().getBytes(StandardCharsets.UTF_8));
        Global.mDB.removeAll();

        Global.mDB.transferData(RuntimeEnvironment.getApplication(), backup.getPath());
        ArrayList<DateModel> dates = Global.mDB.getAllDates();
        assertEquals("2026.12.17", dates.get(0).mDateValue);
        assertEquals("it's", Global.mDB.getItems(dates.get(0).mId).get(0).mRawContent);
        ItemModel card = Global.mDB.getItems(dates.get(1).mId).get(0);
        assertEquals("2026.11.30", dates.get(1).mDateValue);
        assertEquals(vcard, card.mRawContent);
        assertEquals("08:15:00", card.mTime);
        assertEquals("PDF_417", card.mTypeCode);
        // The restored item keeps the Key type it was inserted with.
        assertEquals(Key.ADDRESSBOOK, card.mType);
    }
}
