/*
 * Feeds a RecyclerView of SearchModel entries, one ChooseCodeTypeView holder per row, which fills
 * itself from its entry.
 */
package com.pelvevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.codescanner.R;
import com.pelvevex.model.SearchModel;
import com.pelvevex.view.ChooseCodeTypeView;

import java.util.List;

public class ChooseCodeTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Public and read live by getItemCount, so outside edits to this list change the rows shown
     * after the next notify.
     */
    public List<SearchModel> mData;

    public ChooseCodeTypeAdapter(Context context, List<SearchModel> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = list;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attach false lets the layout keep its parent-based sizing
        // without adding the row twice.
        return new ChooseCodeTypeView(this.mInflater.inflate(R.layout.group_icon_basic, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ChooseCodeTypeView) viewHolder).setItem(this.mData.get(i));
    }

    public int getItemCount() {
        return this.mData.size();
    }
}
