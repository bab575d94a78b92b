/*
 * Binds one code-type entry to a grid cell: the entry's mId is used as a drawable resource id for
 * the image, its name is shown, and a tap on the cell sends a CHANGE_CODE_TYPE event carrying that
 * name.
 */
package com.pelvevex.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.codescanner.R;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.model.SearchModel;

public class ChooseCodeTypeView extends RecyclerView.ViewHolder {
    private ImageView imgMain;
    private TextView tvMain;
    private View mView;

    public ChooseCodeTypeView(View itemView) {
        super(itemView);
        imgMain = itemView.findViewById(R.id.imgMain);
        tvMain = itemView.findViewById(R.id.tvMain);
        mView = itemView;
    }

    public void setItem(final SearchModel item) {
        // mId must hold a decimal integer string, or Integer.parseInt throws NumberFormatException
        // while binding.
        imgMain.setImageResource(Integer.parseInt(item.mId));
        tvMain.setText(item.mName);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceUtils.sendEvent(new String[]{"CHANGE_CODE_TYPE", item.mName});
            }
        });
    }
}
