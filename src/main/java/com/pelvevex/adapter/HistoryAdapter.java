/*
 * Drives an expandable list of scan history grouped by date. Each group is a DateModel whose
 * mItems are the child rows. Group rows show the formatted date and an arrow reflecting expansion.
 * Child rows show a type icon, the content and the code type, plus a clean button. The clean
 * button deletes the entry through Global.mDB, removes it from the group's in-memory list and then
 * refreshes the whole list.
 */
package com.pelvevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.codescanner.R;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.DateModel;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.ArrangeCodeUtils;
import com.pelvevex.utils.Global;

import java.util.ArrayList;

public class HistoryAdapter extends BaseExpandableListAdapter {
    private ArrayList<DateModel> mData;
    private LayoutInflater mInflater;

    /**
     * Children report selectable so the expandable list delivers child clicks, even though the row
     * view itself is set non-clickable.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public HistoryAdapter(Context context, ArrayList<DateModel> data) {
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }


    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final ItemModel fItem = getChild(groupPosition, childPosition);
        if (view == null) {
            // Inflated without a parent, and only when no recycled row is supplied.
            view = this.mInflater.inflate(R.layout.group_history, null);
        }
        ImageView imageView = view.findViewById(R.id.imgGHType);
        TextView textView = view.findViewById(R.id.tvGHContent);
        ImageView imgClean = view.findViewById(R.id.imgClean);
        TextView tvCodeType = view.findViewById(R.id.tvCodeType);
        imageView.setImageResource(ArrangeCodeUtils.getIcon(fItem.mType));
        textView.setText(fItem.mContent);
        tvCodeType.setText(fItem.mTypeCode);
        imgClean.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The database row, keyed by item id and date id, is removed before the in-memory
                // entry. A group left with no children stays in the list with zero children.
                Global.mDB.removeItem(fItem.mId, fItem.mDateID);
                HistoryAdapter.this.mData.get(groupPosition).mItems.remove(childPosition);
                // Passing the same list back only reassigns it; the effect is notifyDataSetChanged
                // redrawing every group and child.
                HistoryAdapter.this.swapData(HistoryAdapter.this.mData);
            }
        });
        // Clicks on the row fall through to the list, so only the clean button handles its own
        // touch.
        view.setClickable(false);
        TouchEffectUtils.attach(imgClean);
        return view;
    }

    public DateModel getGroup(int i) {
        return this.mData.get(i);
    }

    /**
     * Every group and child id is 0, consistent with hasStableIds returning false, so the list
     * tracks rows by position.
     */
    public long getGroupId(int i) {
        return 0;
    }

    public View getGroupView(int i, boolean isExpanded, View view, ViewGroup viewGroup) {
        DateModel group = getGroup(i);
        if (view == null) {
            view = this.mInflater.inflate(R.layout.row_history, null);
        }
        TextView textView = view.findViewById(R.id.tvRHContent);
        ImageView imageView = view.findViewById(R.id.imgRHIcon);
        textView.setText(Utils.convertDateToString(group.mDateValue));
        // Example: an expanded group shows ic_expand_bottom, and a collapsed one shows
        // ic_expand_top.
        if (isExpanded) {
            imageView.setImageResource(R.drawable.ic_expand_bottom);
        } else {
            imageView.setImageResource(R.drawable.ic_expand_top);
        }
        return view;
    }

    public int getChildrenCount(int i) {
        // With no groups, 0 is returned before any index is used, so mData.get is never called on
        // an empty list here.
        if (this.mData.size() == 0) {
            return 0;
        }
        return this.mData.get(i).mItems.size();
    }

    public void onGroupCollapsed(int i) {
        super.onGroupCollapsed(i);
    }

    public void onGroupExpanded(int i) {
        super.onGroupExpanded(i);
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Replaces the backing list and signals a full refresh; every mutation in this adapter ends
     * here.
     */
    private void swapData(ArrayList<DateModel> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public ItemModel getChild(int groupPosition, int childPosition) {
        return this.mData.get(groupPosition).mItems.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public int getGroupCount() {
        return this.mData.size();
    }
}
