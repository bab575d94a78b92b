/*
 * Mutable data holder grouping a date value and id with its list of item records.
 */
package com.pelvevex.model;

import java.util.ArrayList;

public class DateModel {

    public String mDateValue;
    public String mId;
    public ArrayList<ItemModel>mItems;
}
