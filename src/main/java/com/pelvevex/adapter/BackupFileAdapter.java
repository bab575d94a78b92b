/*
 * Backs a list view of backup files held in a caller-supplied list, with one row per entry showing
 * its name, path, time and size. Each row has three actions. Share passes the path to OpenUtils.
 * Delete removes the file from disk and the entry from the same list the adapter reads, then
 * refreshes the view. Tapping the row posts a RECOVERY event carrying the path.
 */
package com.pelvevex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.codescanner.R;
import com.pelvevex.libs.model.BackupFileModel;
import com.pelvevex.libs.utils.FileUtils;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.utils.OpenUtils;

import java.io.File;
import java.util.ArrayList;

public class BackupFileAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Held by reference, so removals in the delete handler also change the caller's list.
     */
    private ArrayList<BackupFileModel> mData;

    public BackupFileAdapter(Activity activity, ArrayList<BackupFileModel> files) {
        this.mContext = activity;
        this.mData = files;
    }

    public int getCount() {
        return this.mData.size();
    }

    public BackupFileModel getItem(int i) {
        return this.mData.get(i);
    }

    public long getItemId(int i) {
        // The position serves as the id, so ids shift after an earlier entry is deleted.
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        final BackupFileModel fItem = getItem(i);
        // A recycled row is reused as is; inflation happens only when the list view has no row to
        // hand back.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.group_text, null);
        }
        final TextView tvTitle = view.findViewById(R.id.tvTitle);
        ImageView imgShare = view.findViewById(R.id.imgShare);
        ImageView imgDelete = view.findViewById(R.id.imgIcon);
        // Name, path, time and size become four lines of one text view.
        tvTitle.setText(fItem.mName + "\n" + fItem.mPath + "\n" + fItem.mTime + "\n" + fItem.mSize);
        TouchEffectUtils.attach(imgShare);
        TouchEffectUtils.attach(imgDelete);
        // Listeners are set again on every bind, so a recycled row always acts on the item it
        // currently shows.
        imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OpenUtils.share(BackupFileAdapter.this.mContext, fItem.mPath, "*/*");
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The file goes first, then the list entry; notifyDataSetChanged makes the list
                // view re-query getCount and getView.
                FileUtils.deleteFiles(new File(fItem.mPath));
                BackupFileAdapter.this.mData.remove(i);
                BackupFileAdapter.this.notifyDataSetChanged();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The event is a two-element array with the tag first and the file path second.
                InterfaceUtils.sendEvent(new String[]{"RECOVERY", fItem.mPath});
            }
        });

        return view;
    }
}
