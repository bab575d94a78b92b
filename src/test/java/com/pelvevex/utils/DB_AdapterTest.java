package com.pelvevex.utils;

import static org.junit.Assert.assertEquals;

import com.pelvevex.model.DateModel;
import com.pelvevex.model.ItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DB_AdapterTest {

    @Before
    public void openDatabase() {
        Global.mDB = new DB_Adapter();
        Global.mDB.openOrCreateLocalDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void itemsGroupByDateNewestFirstAndRepeatsOnlyUpdateTheTime() {
        ArrangeCodeUtils.insertData(Key.TEL, "TEL:1", "QR_CODE", "2026.12.01", "10:00:00");
        ArrangeCodeUtils.insertData(Key.TEL, "TEL:2", "QR_CODE", "2026.12.17", "11:00:00");
        ArrangeCodeUtils.insertData(Key.TEL, "TEL:1", "QR_CODE", "2026.12.17", "12:00:00");
        ArrangeCodeUtils.insertData(Key.TEL, "TEL:1", "QR_CODE", "2026.12.17", "13:00:00");
        ArrangeCodeUtils.insertData(Key.TEL, "TEL:1", "AZTEC", "2026.12.17", "14:00:00");

        ArrayList<DateModel> dates = Global.mDB.GetAllDate();
        assertEquals(2, dates.size());
        assertEquals("2026.12.17", dates.get(0).mDateValue);
        assertEquals("2026.12.01", dates.get(1).mDateValue);

        ArrayList<ItemModel> today = Global.mDB.GetItems(dates.get(0).mId);
        assertEquals(3, today.size());
        assertEquals("AZTEC", today.get(0).mTypeCode);
        assertEquals("13:00:00", today.get(1).mTime);
        assertEquals("TEL:1", today.get(1).mRawContent);
        assertEquals("11:00:00", today.get(2).mTime);
        assertEquals(1, Global.mDB.GetItems(dates.get(1).mId).size());
    }

    @Test
    public void quotesInContentAreStoredAndMatched() {
        ArrangeCodeUtils.insertData("TEXT", "it's", "QR_CODE", "2026.12.17", "10:00:00");
        ArrangeCodeUtils.insertData("TEXT", "it's", "QR_CODE", "2026.12.17", "11:00:00");
        ArrayList<ItemModel> items = Global.mDB.GetItems(Global.mDB.GetAllDate().get(0).mId);
        assertEquals(1, items.size());
        assertEquals("11:00:00", items.get(0).mTime);
    }
}
