/*
 * Lists search engines as SearchModel entries in a RecyclerView, in a vertical or horizontal
 * layout depending on the isSearch flag. Each holder is bound with the current default engine,
 * read from DataUtils at construction and re-read by changeDefaultSearch. Delete, edit and add
 * keep the in-memory list and row animations in step. deleteItem and editItem also write through
 * DataUtils, and both editItem and addItem move the affected entry to the top.
 */
package com.pelvevex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.codescanner.R;
import com.pelvevex.model.SearchModel;
import com.pelvevex.utils.DataUtils;
import com.pelvevex.view.SearchIconView;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private boolean mIsSearch;
    private LayoutInflater mInflater;
    public List<SearchModel> mData;
    /**
     * Cached copy of the stored default, passed to every bound row; it changes only through
     * changeDefaultSearch.
     */
    private SearchModel mDefaultSearch;

    public SearchAdapter(Activity activity, List<SearchModel> list, boolean isSearch) {
        this.mInflater = LayoutInflater.from(activity);
        this.mActivity = activity;
        this.mData = list;
        this.mIsSearch = isSearch;
        this.mDefaultSearch = DataUtils.getSetAsDefault(activity.getApplicationContext());
    }

    public void swapData(List<SearchModel> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    /**
     * A full refresh is needed because the default marker may move between any two rows.
     */
    public void changeDefaultSearch() {
        this.mDefaultSearch = DataUtils.getSetAsDefault(this.mActivity.getApplicationContext());
        notifyDataSetChanged();
    }

    public void deleteItem(int i) {
        // Out-of-range indexes at or past the end are ignored, so callers may pass a stale
        // position without effect.
        if (i < this.mData.size()) {
            DataUtils.deleteItem(this.mActivity.getApplicationContext(), this.mData.get(i));
            this.mData.remove(i);
            notifyItemRemoved(i);
        }
    }

    /**
     * When the id is found, the old entry is deleted from storage and the list, and the new model
     * is stored and placed at the top. An id that is not present changes nothing.
     */
    public void editItem(String id, String name, String searchUrl) {
        int itemIndex = 0;
        SearchModel searchModel = new SearchModel(id, name, searchUrl);
        while (itemIndex < this.mData.size()) {
            if (id.equals(this.mData.get(itemIndex).mId)) {
                deleteItem(itemIndex);
                this.mData.add(0, searchModel);
                DataUtils.addItem(this.mActivity.getApplicationContext(), searchModel);
                notifyItemInserted(0);
                return;
            }
            itemIndex++;
        }
    }

    /**
     * Only values[1..3] are read, as id, name and url. Example: if "g" sits at index 2, that entry
     * is deleted from storage and the list, and a new model is inserted at 0; otherwise it is
     * simply prepended.
     */
    public void addItem(String[] values) {
        int itemPosition = -1;
        int i = 0;
        while (i < this.mData.size()) {
            if (values[1].equals(this.mData.get(i).mId)) {
                itemPosition = i;
                break;
            }
            i++;
        }
        SearchModel searchModel;
        if (itemPosition == -1) {
            searchModel = new SearchModel(values[1], values[2], values[3]);
            this.mData.add(0, searchModel);
        } else {
            deleteItem(itemPosition);
            searchModel = new SearchModel(values[1], values[2], values[3]);
            this.mData.add(0, searchModel);
        }
        notifyItemInserted(0);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A search list uses the vertical icon layout and anything else the horizontal one; the
        // flag is also handed to the holder.
        return new SearchIconView(this.mInflater.inflate(!this.mIsSearch ? R.layout.group_search_icon_horizontal : R.layout.group_search_icon, viewGroup, false), this.mIsSearch);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((SearchIconView) viewHolder).setItem(this.mActivity, this.mData.get(i), this.mDefaultSearch);
    }

    public int getItemCount() {
        return this.mData.size();
    }
}
