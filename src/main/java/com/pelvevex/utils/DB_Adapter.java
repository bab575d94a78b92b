/*
 * Stores scan history in a private SQLite database with a Date table of day rows and an Item table
 * whose rows point at a day through DateID. openOrCreateLocalDatabase must run first, since every
 * other method uses the mDB handle it sets. New rows take explicit IDs equal to the current
 * maximum plus one. Items are deduplicated on content, day ID and type code, and removing the last
 * item of a day also drops that day. getDataToText renders all items as delimited text, and
 * transferData parses that format from a file and reinserts each record.
 */
package com.pelvevex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.DateModel;
import com.pelvevex.model.ItemModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class DB_Adapter {

    private SQLiteDatabase mDB = null;

    /**
     * Treats the Date table as present when a select on it succeeds; any exception, such as a
     * missing table, yields false. Only Date is probed, so both tables are created or skipped
     * together.
     */
    private boolean isDataExist() {
        try {
            Cursor mc = mDB.rawQuery("SELECT * FROM Date", null);
            mc.moveToFirst();
            mc.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Must be called before any other method. On a fresh file the Date probe fails, so both tables
     * are created; if opening throws, a toast is shown and mDB keeps its previous value, which is
     * null on first use.
     */
    public void openOrCreateLocalDatabase(Context context) {
        try {
            mDB = context.openOrCreateDatabase("CodeScanner.db", Context.MODE_PRIVATE, null);
            if (!isDataExist()) {
                // Column order here fixes the positions getItemFromCursor reads: 0 ID, 1 DateID, 2
                // Type, 3 Content, 4 DateValue, 5 TypeCode.
                mDB.execSQL("CREATE TABLE Date(ID integer PRIMARY KEY autoincrement,DateValue text);");
                mDB.execSQL("CREATE TABLE Item(ID integer PRIMARY KEY autoincrement,DateID integer,Type text,Content text,DateValue text,TypeCode text);");

            }
        } catch (Exception e) {
            Toast.makeText(context, "Can't open database", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The ID is set explicitly to the current maximum plus one; for example, with Date IDs 1, 2
     * and 7 present, the new row gets 8.
     */
    void insertDate(String date) {
        ContentValues val = new ContentValues();
        val.put("ID", getMaxDateID() + 1);
        val.put("DateValue", date);
        mDB.insert("Date", null, val);
    }

    /**
     * When a row with the same content, day ID and type code exists, only its DateValue is
     * refreshed; otherwise a new row is added with ID max plus one.
     */
    void insertItem(String dateID, String type, String content, String typecode, String dateValue) {
        if (!isItemExist(content, dateID, typecode)) {
            ContentValues val = new ContentValues();
            val.put("ID", getMaxItemID() + 1);
            val.put("DateID", dateID);
            val.put("Type", type);
            val.put("Content", content);
            val.put("DateValue", dateValue);
            val.put("TypeCode", typecode);
            // insert returns -1 on failure; the retry drops DateValue and TypeCode and stores only
            // ID, DateID, Type and Content, which getItemFromCursor then reads as an empty time
            // and an "unknown" type code.
            if (mDB.insert("Item", null, val) == -1) {
                val.remove("DateValue");
                val.remove("TypeCode");
                mDB.insert("Item", null, val);
            }
        } else {
            ContentValues val = new ContentValues();
            val.put("DateValue", dateValue);
            // Single quotes in content are doubled inside the literal, e.g. O'Neil becomes
            // 'O''Neil'. The clause matches the one in isItemExist, so the rows updated are the
            // ones that check found.
            mDB.update("Item", val, "Content = '" + content.replace("'", "''") + "' and DateID = '" + dateID + "' and TypeCode = '" + typecode + "'", null);

        }
    }


    /**
     * True when at least one Item row matches all three values; a null cursor or any exception
     * gives false, which makes insertItem add a new row.
     */
    private boolean isItemExist(String content, String dateID, String typecode) {
        try {
            String query = "SELECT * FROM Item where Content = '" + content.replace("'", "''") + "' and DateID = '" + dateID + "' and TypeCode = '" + typecode + "'";
            Cursor mc = mDB.rawQuery(query, null);
            if (mc != null) {
                mc.moveToFirst();
                if (mc.getCount() > 0) {
                    mc.close();
                    return true;
                }
                mc.close();
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Deletes the numberOfDay days with the highest DateValue, compared as text, together with
     * their items. For example, with three days and numberOfDay 2, the two greatest values are
     * removed and the smallest stays. Exceptions while walking the cursor are swallowed.
     */
    public void removeDay(int numberOfDay) {
        String query = "SELECT ID FROM Date ORDER BY DateValue desc limit " + numberOfDay;
        Cursor mc = mDB.rawQuery(query, null);
        if (mc != null) {
            try {
                mc.moveToFirst();
                if (mc.moveToFirst()) {
                    do {
                        removeDate(mc.getString(0));
                    } while (mc.moveToNext());
                }
                mc.close();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Items are deleted first, so no Item row keeps the deleted day ID.
     */
    private void removeDate(String id) {
        mDB.delete("Item", "DateID=" + id, null);
        mDB.delete("Date", "ID=" + id, null);
    }

    /**
     * date is a day ID, not a date value: after the item is deleted, the day row is removed once
     * no Item rows reference that ID.
     */
    public void removeItem(String id, String date) {
        mDB.delete("Item", "ID=" + id, null);
        String query = "SELECT * FROM Item where DateID = '" + date + "'";
        Cursor mc = mDB.rawQuery(query, null);
        if (mc != null) {
            mc.moveToFirst();
            if (mc.getCount() == 0) {
                mDB.delete("Date", "ID=" + date, null);
                mc.close();
            }
            mc.close();
        }
    }

    /**
     * Empties both tables; the tables themselves and the open handle remain.
     */
    public void removeAll() {
        mDB.delete("Item", null, null);
        mDB.delete("Date", null, null);
    }

    /**
     * Returns the ID of the day whose DateValue equals date. When none matches, it falls back to
     * the largest Date ID, read through the shared Global.mDB instance rather than this one.
     * Column 0 is ID.
     */
    int dateID(String date) {
        int dateID = Global.mDB.getMaxDateID();
        Cursor mc = mDB.query("Date", new String[]{"*"}, "DateValue='" + date + "'", null, null, null, null);
        if (mc != null) {
            mc.moveToFirst();
            if (mc.getCount() > 0) {
                dateID = mc.getInt(0);
            }
            mc.close();
        }
        return dateID;
    }

    /**
     * Reads DateValue (column 1) for a day ID from the given database, returning an empty string
     * when no row matches.
     */
    private String dateValue(SQLiteDatabase mDB, String id) {
        String dateValue = "";
        Cursor mc = mDB.query("Date", new String[]{"*"}, "ID='" + id + "'", null, null, null, null);
        if (mc != null) {
            mc.moveToFirst();
            if (mc.getCount() > 0) {
                dateValue = mc.getString(1);
            }
            mc.close();
        }
        return dateValue;
    }

    /**
     * True when at least one Date row holds exactly this value.
     */
    boolean isDateExist(String date) {
        Cursor mc = mDB.query("Date", new String[]{"*"}, "DateValue='" + date + "'", null, null, null, null);
        int count = mc.getCount();
        mc.close();
        return count > 0;
    }

    /**
     * Returns the largest Date ID, or 0 when the query throws; insertDate adds one to it.
     */
    private int getMaxDateID() {
        int max = 0;
        try {
            Cursor mc = mDB.rawQuery("SELECT max(ID) FROM Date", null);
            if (mc != null) {
                mc.moveToFirst();
                max = mc.getInt(0);
                mc.close();
            }

        } catch (Exception e) {


        }

        return max;
    }

    /**
     * Same as getMaxDateID but for the Item table; it feeds the ID that insertItem assigns.
     */
    private int getMaxItemID() {
        int max = 0;
        try {
            Cursor mc = mDB.rawQuery("SELECT max(ID) FROM Item", null);
            if (mc != null) {
                mc.moveToFirst();
                max = mc.getInt(0);
                mc.close();
            }

        } catch (Exception ignored) {


        }

        return max;
    }

    /**
     * Lists every day newest first by the text order of DateValue; a SQLiteException stops the
     * walk and returns whatever was collected so far.
     */
    public ArrayList<DateModel> getAllDates() {
        ArrayList<DateModel> listData = new ArrayList<>();
        try {
            Cursor mc = mDB.rawQuery("SELECT * FROM Date ORDER BY DateValue desc", null);
            if (mc != null) {
                mc.moveToFirst();
                if (mc.moveToFirst()) {
                    do {
                        DateModel mDate = new DateModel();
                        mDate.mId = mc.getString(0);
                        mDate.mDateValue = mc.getString(1);
                        listData.add(mDate);
                    } while (mc.moveToNext());
                }
                mc.close();
            }

        } catch (SQLiteException ignored) {

        }
        return listData;
    }

    /**
     * Loads the items of one day, ordered newest first by the DateValue stored on each item, which
     * getItemFromCursor exposes as mTime.
     */
    public ArrayList<ItemModel> getItems(String dateID) {
        ArrayList<ItemModel> arr = new ArrayList<>();
        Cursor mc = mDB.query("Item", new String[]{"*"}, "DateID=" + dateID, null, null, null, "DateValue DESC");
        if (mc != null) {
            if (mc.moveToFirst()) {
                do {
                    ItemModel mItem = getItemFromCursor(mc);
                    arr.add(mItem);
                }
                while (mc.moveToNext());
            }
            mc.close();
        }
        return arr;
    }

    /**
     * Maps a row by position using the CREATE TABLE order. The stored Type column (2) is not read;
     * the type is derived from the raw Content through ArrangeCodeUtils, and the display text is
     * built from that type.
     */
    private ItemModel getItemFromCursor(Cursor mc) {
        ItemModel mItem = new ItemModel();
        mItem.mId = mc.getString(0);
        mItem.mDateID = mc.getString(1);
        mItem.mType = ArrangeCodeUtils.getType(mc.getString(3));
        mItem.mRawContent = mc.getString(3);
        mItem.mContent = ArrangeCodeUtils.getText(mItem.mType, mc.getString(3));
        // Rows written by insertItem's fallback path have no DateValue or TypeCode, hence the
        // empty-time and "unknown" defaults.
        if (mc.isNull(4)) {
            mItem.mTime = "";
        } else {
            mItem.mTime = mc.getString(4);
        }
        if (mc.isNull(5)) {
            mItem.mTypeCode = "unknown";
        } else {
            mItem.mTypeCode = mc.getString(5);
        }

        return mItem;
    }

    public void transferData(Context context, String path) {
        try {
            File f = new File(path);
            if (f.exists()) {
                try (BufferedReader br = new BufferedReader(new FileReader(f))) {
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        builder.append(line);
                        builder.append("\n");
                    }
                    // Appending a newline after every line rebuilds the text, so the record
                    // separator, which ends in a newline, still matches.
                    String[] arr = builder.toString().split("@_@_@_@\n");
                    for (String s : arr) {
                        if (!s.trim().equals("")) {
                            // A record with fewer than nine fields throws
                            // ArrayIndexOutOfBoundsException, which the outer handler catches. The
                            // Error toast then shows, later records are skipped, and earlier ones
                            // stay inserted.
                            String[] temp = s.split("___");
                            ItemModel item = new ItemModel();
                            item.mId = temp[0];
                            item.mDateID = temp[8];
                            item.mContent = temp[2];
                            item.mIcon = Utils.toNumber(temp[3]);
                            item.mRawContent = temp[4];
                            item.mTime = temp[5];
                            item.mType = temp[6];
                            item.mTypeCode = temp[7];
                            // 0 is the value getDataToText writes when an item's day row is
                            // missing; it is replaced with a fixed fallback date.
                            if (item.mDateID.equals("0")) {
                                item.mDateID = "2020.02.20";
                            }
                            ArrangeCodeUtils.insertData(item.mType, item.mRawContent, item.mTypeCode, item.mDateID, item.mTime);
                        }
                    }
                } catch (IOException e) {
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only after the whole file is read and every record handled without an
                // exception.
                Toast.makeText(context, "Recovered", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    public String getDataToText() {
        StringBuilder text = new StringBuilder();
        ArrayList<DateModel> listDate = getAllDates();
        Cursor mc = mDB.query("Item", new String[]{"*"}, "", null, null, null, "DateValue DESC");
        if (mc != null) {
            if (mc.moveToFirst()) {
                do {
                    ItemModel mItem = getItemFromCursor(mc);
                    text.append(mItem.mId).append("___").append(mItem.mDateID).append("___").append(mItem.mContent).append("___").append(mItem.mIcon).append("___").append(mItem.mRawContent).append("___").append(mItem.mTime).append("___").append(mItem.mType).append("___").append(mItem.mTypeCode);
                    // Date value of the item, or 0 when its date row is missing
                    String dateValue = "0";
                    // A linear scan over all days for each item, so the work grows with items
                    // times days.
                    for (DateModel mDate : listDate) {
                        if (mDate.mId.equals(mItem.mDateID)) {
                            dateValue = mDate.mDateValue;
                            break;
                        }
                    }
                    text.append("___").append(dateValue);
                    text.append("@_@_@_@\n");
                }
                while (mc.moveToNext());
            }
            mc.close();
        }
        return text.toString();
    }
}
