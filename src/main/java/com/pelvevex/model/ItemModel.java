/*
 * Mutable record for one item: id, time, content and raw content, type and type code, owning date
 * id, and an int icon.
 */
package com.pelvevex.model;

public class ItemModel {

    public String mId;
    public String mTime;
    public String mContent;
    public String mType;
    public String mTypeCode;
    public String mRawContent;
    public String mDateID;
    public int mIcon;
}
