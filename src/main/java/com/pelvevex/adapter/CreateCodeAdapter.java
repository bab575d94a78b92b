/*
 * Shows ItemModel entries as icon-and-label rows by reusing the history row layout with its clean
 * button hidden.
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
import com.pelvevex.model.ItemModel;

import java.util.ArrayList;

public class CreateCodeAdapter extends BaseAdapter {
    private ArrayList<ItemModel> mData;
    private Activity mContext;

    public CreateCodeAdapter(Activity activity, ArrayList<ItemModel> items) {
        this.mData = items;
        this.mContext = activity;
    }

    public int getCount() {
        return this.mData.size();
    }

    public ItemModel getItem(int i) {
        return this.mData.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemModel fItem = getItem(i);

        // A new row is inflated on every call; the recycled view argument is ignored, so nothing
        // stale from a previous item carries over.
        View row = LayoutInflater.from(mContext).inflate(R.layout.group_history, viewGroup, false);
        ImageView imageView = row.findViewById(R.id.imgGHType);
        TextView textView = row.findViewById(R.id.tvGHContent);
        // The shared history layout has a clean button that has no role here, so it is removed
        // from layout rather than just hidden.
        row.findViewById(R.id.imgClean).setVisibility(View.GONE);
        imageView.setImageResource(fItem.mIcon);
        // The label is the item's mId, not a separate display name.
        textView.setText(fItem.mId);
        return row;
    }
}
