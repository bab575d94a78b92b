package com.pelvevex.libs.model;

/**
 * One backup file as the restore list shows it; mTimeNum orders the list.
 */
public class BackupFileModel {
    public String mName;
    public String mPath;
    public String mTime;
    public String mSize;
    public long mTimeNum;
}
