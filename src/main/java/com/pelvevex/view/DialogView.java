/*
 * Builds and shows the app's dialogs from static methods that take the calling Activity. Most of
 * them build on the one static mAdDialog field: each such builder calls hide_ads to dismiss
 * whatever dialog is still showing, creates a new Dialog into the field and wires its buttons, so
 * opening one closes the previous one and later calls such as updateSearchDialog reach the newest.
 * Choices leave through InterfaceUtils.sendEvent string arrays whose first element names the
 * action, or through the SET_AS_DEFAULT_STORE preference. The create-code list and restore-file
 * dialogs use local Dialog objects instead and run without the try/catch that the others use to
 * print and swallow exceptions.
 */
package com.pelvevex.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvevex.adapter.BackupFileAdapter;
import com.pelvevex.adapter.ChooseCodeTypeAdapter;
import com.pelvevex.adapter.CreateCodeAdapter;
import com.pelvevex.adapter.SearchAdapter;
import com.pelvevex.codescanner.R;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.ItemModel;
import com.pelvevex.model.SearchModel;
import com.pelvevex.utils.ArrangeCodeUtils;
import com.pelvevex.utils.DataUtils;
import com.pelvevex.utils.Global;
import com.pelvevex.utils.Key;
import com.pelvevex.utils.ReplaceToPage;
import com.pelvevex.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogView {
    /**
     * Holds the most recently built of the shared dialogs, whether or not it is still showing;
     * nothing sets it back to null, so hide_ads and updateSearchDialog act on the last one
     * created, and listeners that dismiss through it close whatever it holds when they run.
     */
    private static Dialog mAdDialog;

    /**
     * Lists the create-code choices with their icons; tapping a row opens the create page for that
     * row's index and closes the list, and a touch outside also closes it.
     */
    public static void showCreateCodeListDialog(final Activity activity) {

        ArrayList<ItemModel> itemModels = new ArrayList<>();

        // Names and icons are paired by index, so Create_Code_Icon must be at least as long as
        // Create_Code_Name; a shorter icon array throws ArrayIndexOutOfBoundsException before any
        // dialog is built.
        for (int index = 0; index < Global.Create_Code_Name.length; index++) {
            ItemModel itemModel = new ItemModel();
            itemModel.mId = Global.Create_Code_Name[index];
            itemModel.mIcon = Global.Create_Code_Icon[index];
            itemModels.add(itemModel);
        }

        // A local dialog rather than mAdDialog, so hide_ads and the other builders never dismiss
        // it; only a row tap or an outside touch closes it from this code.
        final Dialog mDialog = new Dialog(activity, R.style.CustomThemeDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.group_listview);
        mDialog.setCanceledOnTouchOutside(true);
        // Only the width and height of the copied attributes are used: setLayout stretches the
        // dialog to the full screen width while its height follows the content. The same sizing
        // block recurs in the builders below.
        if (mDialog.getWindow() != null) {
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

            wlp.copyFrom(mDialog.getWindow().getAttributes());
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setLayout(wlp.width, wlp.height);
            }
        }
        ListView lv = mDialog.findViewById(R.id.lv);
        ImageView icon = mDialog.findViewById(R.id.imgBG);

        ViewUtils.changeGui(icon, null, null);
        lv.setAdapter(new CreateCodeAdapter(activity, itemModels));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is passed as the code index, so the adapter must keep rows
                // in Create_Code_Name order for the matching page to open.
                ReplaceToPage.CreateCodePage(activity.getApplicationContext(), position);
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Lists backup files found in the app-specific Documents folder on external storage; the only
     * listener set here is on Cancel, which closes the dialog.
     */
    public static void showRestoreFiles(final Activity activity) {
        final Dialog mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_list_dialog);
        mDialog.setCanceledOnTouchOutside(true);
        ListView lv;
        RelativeLayout rlCancel = mDialog.findViewById(R.id.rlCancel);

        lv = mDialog.findViewById(R.id.lvMain);
        String pathDocs = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
        lv.setAdapter(new BackupFileAdapter(activity, ArrangeCodeUtils.getBackupFiles(pathDocs)));
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Dismisses the shared dialog only when it exists and is showing, so calling it with nothing
     * open or after a dismiss does nothing; each mAdDialog builder calls it first so a new dialog
     * replaces rather than stacks over the previous one.
     */
    public static void hide_ads() {
        try {
            if (mAdDialog != null && mAdDialog.isShowing()) {
                mAdDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before leaving: OK finishes the given activity and then closes the dialog, while Cancel
     * or an outside touch only closes it.
     */
    public static void showConfirmExit(final Activity context) {
        try {
            hide_ads();
            mAdDialog = new Dialog(context);
            mAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAdDialog.setContentView(R.layout.custom_confirm_dialog);
            mAdDialog.setCanceledOnTouchOutside(true);
            FrameLayout ads = mAdDialog.findViewById(R.id.ads);
            Button btnOK = mAdDialog.findViewById(R.id.btnOK);
            Button btnCancel = mAdDialog.findViewById(R.id.btnCancel);
            Utils.getBooleanPreferences(context, Key.IS_REMOVE_ADS);

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.finish();
                    mAdDialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdDialog.dismiss();
                }
            });

            mAdDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects a new store name and link, with a horizontal row of default stores above the
     * fields; the store only leaves this dialog as an ADD_STORE event after both checks pass.
     */
    public static void addMoreStoreDialog(final Activity activity) {
        try {
            hide_ads();
            mAdDialog = new Dialog(activity);
            mAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAdDialog.setContentView(R.layout.dialog_add_more_store);
            mAdDialog.setCanceledOnTouchOutside(true);
            if (mAdDialog.getWindow() != null) {
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

                wlp.copyFrom(mAdDialog.getWindow().getAttributes());
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                if (mAdDialog.getWindow() != null) {
                    mAdDialog.getWindow().setLayout(wlp.width, wlp.height);
                }
            }
            Button btnOK = mAdDialog.findViewById(R.id.btnOK);
            Button btnCancel = mAdDialog.findViewById(R.id.btnCancel);
            RecyclerView rv = mAdDialog.findViewById(R.id.rvDefaultStore);
            final EditText etName = mAdDialog.findViewById(R.id.etName);
            // updateSearchDialog can overwrite these two fields from outside while this dialog is
            // held in mAdDialog.
            final EditText etLink = mAdDialog.findViewById(R.id.etLink);

            List<SearchModel> searchModels = DataUtils.getDefaultList();
            SearchAdapter adapter = new SearchAdapter(activity, searchModels, false);
            rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(adapter);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both fields are trimmed before each check and before sending, so "  Shop  "
                    // is sent as "Shop". The blank check runs first, so an empty or
                    // whitespace-only link shows the blank message rather than "Not a link"; on
                    // either failure the dialog stays open.
                    if (etName.getText().toString().trim().equals("") || etLink.getText().toString().trim().equals("")) {
                        Toast.makeText(view.getContext(), "Name or link cannot be blank", Toast.LENGTH_LONG).show();
                    } else {
                        if (!Key.isURL(etLink.getText().toString().trim())) {
                            Toast.makeText(view.getContext(), "Not a link", Toast.LENGTH_LONG).show();
                        } else {
                            // Event layout is action, name, link; the dialog closes only after a
                            // valid submission.
                            InterfaceUtils.sendEvent(new String[]{"ADD_STORE", etName.getText().toString().trim(), etLink.getText().toString().trim()});
                            mAdDialog.dismiss();
                        }
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdDialog.dismiss();
                }
            });

            mAdDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the add-store layout prefilled with the item's name and its mContent as the link, and
     * sends the edit as EDIT_STORE after the same blank and link checks as addMoreStoreDialog.
     */
    public static void editStoreDialog(final Activity activity, final SearchModel item) {
        try {
            hide_ads();
            mAdDialog = new Dialog(activity);
            mAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAdDialog.setContentView(R.layout.dialog_add_more_store);
            mAdDialog.setCanceledOnTouchOutside(true);
            if (mAdDialog.getWindow() != null) {
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

                wlp.copyFrom(mAdDialog.getWindow().getAttributes());
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                if (mAdDialog.getWindow() != null) {
                    mAdDialog.getWindow().setLayout(wlp.width, wlp.height);
                }
            }
            Button btnOK = mAdDialog.findViewById(R.id.btnOK);
            Button btnCancel = mAdDialog.findViewById(R.id.btnCancel);
            final TextView tvTitle = mAdDialog.findViewById(R.id.tvTitle);
            final EditText etName = mAdDialog.findViewById(R.id.etName);
            final EditText etLink = mAdDialog.findViewById(R.id.etLink);

            // toUpperCase uses the default locale, so the title can differ between locales; a null
            // mName throws here, the catch prints it and the dialog is never shown, though
            // mAdDialog already holds it.
            tvTitle.setText("EDIT " + item.mName.toUpperCase());
            etName.setText(item.mName);
            etLink.setText(item.mContent);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (etName.getText().toString().trim().equals("") || etLink.getText().toString().trim().equals("")) {
                        Toast.makeText(view.getContext(), "Name or link cannot be blank", Toast.LENGTH_LONG).show();
                    } else {
                        if (!Key.isURL(etLink.getText().toString().trim())) {
                            Toast.makeText(view.getContext(), "Not a link", Toast.LENGTH_LONG).show();
                        } else {
                            // Unlike ADD_STORE, the event carries the unchanged item.mId ahead of
                            // the edited name and link, so the id stays the original even when the
                            // name is changed.
                            InterfaceUtils.sendEvent(new String[]{"EDIT_STORE", item.mId, etName.getText().toString().trim(), etLink.getText().toString().trim()});
                            mAdDialog.dismiss();
                        }
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdDialog.dismiss();
                }
            });

            mAdDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the long-press menu for one saved search: edit, delete, and toggle default. pos is the
     * row position captured by the caller and is what the delete and default events send;
     * isDefaultSearch picks the toggle label and whether the toggle sets or clears the saved
     * default.
     */
    public static void editSearchDialog(final int pos, final SearchModel searchModel, final Activity context, final boolean isDefaultSearch) {
        try {
            hide_ads();
            mAdDialog = new Dialog(context);
            mAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAdDialog.setContentView(R.layout.dialog_edit_search);
            mAdDialog.setCanceledOnTouchOutside(true);
            if (mAdDialog.getWindow() != null) {
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

                wlp.copyFrom(mAdDialog.getWindow().getAttributes());
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                if (mAdDialog.getWindow() != null) {
                    mAdDialog.getWindow().setLayout(wlp.width, wlp.height);
                }
            }
            RelativeLayout rlCancel = mAdDialog.findViewById(R.id.rlCancel);
            LinearLayout llEdit = mAdDialog.findViewById(R.id.llEdit);
            LinearLayout llDelete = mAdDialog.findViewById(R.id.llDelete);
            LinearLayout llSetAsDefaultSearch = mAdDialog.findViewById(R.id.llSetAsDefaultSearch);
            TextView tvSetAsDefaultSearch = mAdDialog.findViewById(R.id.tvSetAsDefaultSearch);
            TextView tvTitle = mAdDialog.findViewById(R.id.tvTitle);
            ImageView imgIcon = mAdDialog.findViewById(R.id.imgIcon);

            tvTitle.setText(searchModel.mName);
            // The id string goes through Utils.toNumber before DataUtils.getIcon picks the icon
            // for it.
            imgIcon.setImageResource(DataUtils.getIcon(Utils.toNumber(searchModel.mId)));
            tvSetAsDefaultSearch.setText(isDefaultSearch ? "Remove default search" : "Set as default search");
            llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dismiss must come before editStoreDialog: that call reassigns mAdDialog,
                    // so dismissing afterwards would close the new edit dialog instead of this
                    // menu.
                    mAdDialog.dismiss();
                    DialogView.editStoreDialog(context, searchModel);
                }
            });
            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion is identified by position, not id; deleting the default entry also
                    // empties the saved default so the stored value no longer names a removed
                    // entry.
                    InterfaceUtils.sendEvent(new String[]{"DELETE_STORE", String.valueOf(pos)});

                    if (isDefaultSearch) {
                        Utils.setStringPref(view.getContext(), "SET_AS_DEFAULT_STORE", "");
                    }
                    mAdDialog.dismiss();
                }
            });
            llSetAsDefaultSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the saved default: an entry that is not the default is saved in
                    // full, while the current default is cleared to an empty string.
                    if (!isDefaultSearch) {
                        // Stored as id, name and content joined by "___"
                        Utils.setStringPref(view.getContext(), "SET_AS_DEFAULT_STORE", searchModel.mId + "___" + searchModel.mName + "___" + searchModel.mContent);
                    } else {
                        Utils.setStringPref(view.getContext(), "SET_AS_DEFAULT_STORE", "");
                    }
                    // Sent in both branches, so listeners hear of the change by position whether
                    // the default was set or cleared.
                    InterfaceUtils.sendEvent(new String[]{"SET_AS_DEFAULT_STORE", String.valueOf(pos)});
                    mAdDialog.dismiss();
                }
            });
            rlCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdDialog.dismiss();
                }
            });

            mAdDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows DataUtils.getCodeTypeList in a two-column grid under the given title; no click
     * listener is attached here, and because the dialog lives in mAdDialog the next builder or
     * hide_ads closes it.
     */
    public static void showChooseCodeTypeDialog(final Activity activity, String title) {
        try {
            hide_ads();
            mAdDialog = new Dialog(activity);
            mAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAdDialog.setContentView(R.layout.group_recycleview);
            mAdDialog.setCanceledOnTouchOutside(true);
            if (mAdDialog.getWindow() != null) {
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

                wlp.copyFrom(mAdDialog.getWindow().getAttributes());
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                if (mAdDialog.getWindow() != null) {
                    mAdDialog.getWindow().setLayout(wlp.width, wlp.height);
                }
            }
            RecyclerView rv = mAdDialog.findViewById(R.id.rvMain);
            TextView tvTitle = mAdDialog.findViewById(R.id.tvTitle);
            final ChooseCodeTypeAdapter adapter = new ChooseCodeTypeAdapter(activity, DataUtils.getCodeTypeList());

            rv.setLayoutManager(new GridLayoutManager(activity, 2));
            rv.setAdapter(adapter);
            tvTitle.setText(title);
            mAdDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a name and content into the etName and etLink fields of whatever dialog mAdDialog
     * holds, showing or not. If that dialog's layout has no such views, findViewById returns null,
     * setText throws NullPointerException and the catch only prints it.
     */
    public static void updateSearchDialog(String mId, String mName, String mContent) {
        try {
            if (mAdDialog != null) {
                EditText etName = mAdDialog.findViewById(R.id.etName);
                EditText etLink = mAdDialog.findViewById(R.id.etLink);

                etName.setText(mName);
                etLink.setText(mContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
