/*
 * Binds one search or store entry to a list row and routes its gestures by the isSearch flag fixed
 * at construction: a tap sends SEARCH_TYPE in search mode or CLICK_ADD_DEFAULT_STORE otherwise,
 * each with the entry's id, name and content, and a long press in search mode opens
 * DialogView.editSearchDialog for that row. The default entry passed to each setItem call decides
 * the marker icon and the default flag handed to the dialog.
 */
package com.pelvevex.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.codescanner.R;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.model.SearchModel;
import com.pelvevex.utils.DataUtils;

public class SearchIconView extends RecyclerView.ViewHolder {
    private ImageView imgMain;
    private TextView tvMain;
    private ImageView imgDefaultSearch;
    private View mView;
    private boolean mIsSearch;
    private SearchModel mDefaultSearch;

    public SearchIconView(View itemView, boolean isSearch) {
        super(itemView);
        imgMain = itemView.findViewById(R.id.imgMain);
        tvMain = itemView.findViewById(R.id.tvMain);
        imgDefaultSearch = itemView.findViewById(R.id.imgDefaultSearch);
        mView = itemView;
        mIsSearch = isSearch;
    }

    public void setItem(final Activity activity, final SearchModel item, SearchModel defaultSearch) {
        mDefaultSearch = defaultSearch;
        // mId must be an integer string, or parseInt throws; ids are compared as strings below, so
        // "07" and "7" count as different entries.
        imgMain.setImageResource(DataUtils.getIcon(Integer.parseInt(item.mId)));
        tvMain.setText(item.mName);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSearch) {
                    InterfaceUtils.sendEvent(new String[]{"SEARCH_TYPE", item.mId, item.mName, item.mContent});
                } else {
                    InterfaceUtils.sendEvent(new String[]{"CLICK_ADD_DEFAULT_STORE", item.mId, item.mName, item.mContent});
                }
            }
        });
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The entry with id "90000" gets no menu, and the press is left unconsumed.
                if (mIsSearch && !item.mId.equals("90000")) {
                    DialogView.editSearchDialog(getLayoutPosition(), item, activity, item.mId.equals(mDefaultSearch.mId));
                    // Consumed, so the tap listener does not also search on release.
                    return true;
                }
                return false;
            }
        });
        // Rows whose layout has no imgDefaultSearch skip the marker; otherwise defaultSearch must
        // be non-null, since its mId is compared here.
        if (imgDefaultSearch != null) {
            if (item.mId.equals(mDefaultSearch.mId)) {
                imgDefaultSearch.setVisibility(View.VISIBLE);
            } else {
                imgDefaultSearch.setVisibility(View.GONE);
            }
        }
    }
}
