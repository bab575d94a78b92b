/*
 * Shows saved scan history grouped by date in an expandable list, and lets the user clear ranges
 * of it, back it up to a text file and restore it. getData reads the dates and then each date's
 * items from the shared Global.mDB and sets a new adapter. Each clear option changes the database
 * and then calls getData again, while a restore restarts the screen. Tapping an item opens the
 * detail screen with a six-string packet in the order DetailActivity reads. Backup and restore
 * results arrive through eventCompleted while this activity is the static listener, which is taken
 * in onResume and released in onDestroy.
 */
package com.pelvevex.codescanner;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelvevex.adapter.HistoryAdapter;
import com.pelvevex.libs.custom.CustomDialog;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.DateModel;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.AdsUtils;
import com.pelvevex.utils.DataUtils;
import com.pelvevex.utils.Global;
import com.pelvevex.utils.InterstitialUtils;
import com.pelvevex.utils.Key;
import com.pelvevex.utils.ReplaceToPage;
import com.pelvevex.utils.ViewUtils;
import com.pelvevex.view.DialogView;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity implements View.OnClickListener, InterfaceUtils.EventListener {
    private CardView cvMain;
    private ExpandableListView expandableList;
    private FloatingActionButton imgDelete;
    private Button imgBackUp, imgRestore;
    private ImageView imgBG;

    /**
     * The same list object is passed to the adapter, so the positions in the child-click handler
     * index the rows that are shown.
     */
    private ArrayList<DateModel> mData;

    private FrameLayout flTopBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        cvMain = findViewById(R.id.cvMain);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        expandableList = findViewById(R.id.elAH);
        imgDelete = findViewById(R.id.imgDelete);
        imgBackUp = findViewById(R.id.imgBackUp);
        imgRestore = findViewById(R.id.imgRestore);

        imgBG = findViewById(R.id.imgBG);
        flTopBar = findViewById(R.id.flTopBar);

        expandableList.setGroupIndicator(null);
        mData = new ArrayList<>();

        imgDelete.setOnClickListener(this);
        imgRestore.setOnClickListener(this);
        imgBackUp.setOnClickListener(this);

        initStatusBar();
        getData();

        InterstitialUtils.LoadInterstitial(getApplicationContext());


    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int height = Utils.getStatusBarHeight(getApplicationContext());
            // RelativeLayout params match flTopBar's parent in this layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            flTopBar.setLayoutParams(layoutParams);
        }
        ViewUtils.changeGui(imgBG, null, null);
    }

    @Override
    public void onResume() {
        if (!Utils.getBooleanPreferences(getApplicationContext(), Key.IS_REMOVE_ADS)) {
            AdsUtils.getView(cvMain);
        }
        InterfaceUtils.mListener = this;
        super.onResume();
    }

    /**
     * Does nothing when Global.mDB is null, so the list keeps whatever adapter it had. Otherwise
     * it runs one query for the dates and one per date for the items, builds a new adapter and
     * expands every group.
     */
    private void getData() {
        if (Global.mDB != null) {
            mData = Global.mDB.getAllDates();
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).mItems = Global.mDB.getItems(mData.get(i).mId);
            }


            // Setting up adapter
            HistoryAdapter adapter = new HistoryAdapter(getApplicationContext(), mData);
            expandableList.setAdapter(adapter);
            for (int i = 0; i < mData.size(); i++) {
                expandableList.expandGroup(i);
            }


            expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                    ItemModel model = mData.get(groupPosition).mItems.get(childPosition);
                    // The packet order is content, code format, type, date value, time, raw
                    // content, the same order DetailActivity reads. Returning false reports the
                    // click as not handled.
                    ReplaceToPage.DetailPage(HistoryActivity.this.getApplicationContext(), new String[]{model.mContent, model.mTypeCode, model.mType, mData.get(groupPosition).mDateValue, model.mTime, model.mRawContent});
                    return false;
                }
            });
        }
    }

    /**
     * Every clear option changes the database, reloads the list and closes the dialog; a tap
     * outside or on the button row only closes it.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(HistoryActivity.this, R.style.CustomThemeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_clean_history_dialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvCCHDDay = dialog.findViewById(R.id.tvCCHDDay);
        TextView tvCCHDWeek = dialog.findViewById(R.id.tvCCHDWeek);
        TextView tvCCHD4Week = dialog.findViewById(R.id.tvCCHD4Week);
        TextView tvCCHDEverything = dialog.findViewById(R.id.tvCCHDEverything);
        RelativeLayout rlCCHDButton = dialog.findViewById(R.id.rlCCHDButton);

        rlCCHDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvCCHDDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global.mDB != null) {
                    // The options pass 1, 7 and 28 days to removeDay. The "4 week" option uses 28.
                    Global.mDB.removeDay(1);
                }
                getData();
                dialog.dismiss();
            }
        });
        tvCCHDWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global.mDB != null) {
                    Global.mDB.removeDay(7);
                }
                getData();
                dialog.dismiss();
            }
        });
        tvCCHD4Week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global.mDB != null) {
                    Global.mDB.removeDay(28);
                }
                getData();
                dialog.dismiss();
            }
        });
        tvCCHDEverything.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global.mDB != null) {
                    Global.mDB.removeAll();
                }
                getData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view == imgDelete) {
            showDialog();
        } else if (view == imgBackUp) {
            // The suggested file name is "backup_code", and the confirmed name comes back through
            // eventCompleted as "BACKUP".
            CustomDialog.showEditTextDialog(this, "BACKUP", "Backup all the notes", "Saving to " + getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + " with filename:", "backup_code");
        } else if (view == imgRestore) {
            DialogView.showRestoreFiles(HistoryActivity.this);

        }
    }

    @Override
    public void eventCompleted(Object data) {
        String[] dataPacket = (String[]) data;
        if (dataPacket[0].equals("BACKUP")) {
            try {
                // ".txt" is appended to the chosen name. A null Global.mDB throws the
                // NullPointerException caught below, which shows "Error".
                boolean written = DataUtils.createFile(getApplicationContext(), dataPacket[1] + ".txt", Global.mDB.getDataToText());
                Toast.makeText(getApplicationContext(), written ? "Done" : "Error", Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
            }
        } else if (dataPacket[0].equals("RECOVERY")) {
            if (Global.mDB != null) {
                Global.mDB.transferData(getApplicationContext(), dataPacket[1]);
            } else {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
            }
            // The screen finishes and opens a fresh history page even when the restore could not
            // run, so the list is rebuilt from the database.
            finish();
            ReplaceToPage.HistoryPage(getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static listener is let go, unless another screen has taken it since.
        if (InterfaceUtils.mListener == this) {
            InterfaceUtils.mListener = null;
        }
        // Shows the interstitial that onCreate loaded, after the listener is released.
        InterstitialUtils.ShowInterstitial();
    }
}
