/*
 * Keeps the user's list of search stores as a string preference seeded from Key.search_list. Each
 * entry has three ___-separated fields (ID, name, content), and entries are joined by ---.
 * getListMainItem reads the list and reseeds it when needed, while addItem, deleteItem and
 * saveList rewrite it in the same format. The class also maps store indexes to icons, reads the
 * default-store preference, writes text files to app storage and lists the barcode formats offered
 * for creation.
 */
package com.pelvevex.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.pelvevex.codescanner.R;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.SearchModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataUtils {
    /**
     * Builds the seed string from Key.search_list, using the row index as ID: rows {a,b} and {c,d}
     * give 0___a___b---1___c___d.
     */
    private static String getDefaultStore() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < Key.search_list.length; i++) {
            builder.append(i).append("___").append(Key.search_list[i][0]).append("___").append(Key.search_list[i][1]);
            if (i != Key.search_list.length - 1) {
                builder.append("---");
            }
        }

        return builder.toString();
    }

    /**
     * Parses the seed string back into models, so entry IDs are the row indexes as strings.
     */
    public static List<SearchModel> getDefaultList() {
        List<SearchModel> list = new ArrayList<>();
        String store = getDefaultStore();
        String[] arr = store.split("---");
        for (String s : arr) {
            String[] temp = s.split("___");
            list.add(new SearchModel(temp[0], temp[1], temp[2]));
        }

        return list;
    }

    /**
     * An empty preference, or one holding only the More Store entry, is replaced by the defaults
     * followed by that entry with ID 90000. The result is saved before parsing.
     */
    public static List<SearchModel> getListMainItem(Context context) {
        List<SearchModel> list = new ArrayList<>();
        String sp = Utils.getStringPref(context, "DATA_LIST");
        if (sp.equals("90000___More Store___More_Store")) {
            sp = "";
        }
        if (sp.equals("")) {
            sp += getDefaultStore() + "---";
            sp += "90000___More Store___More_Store";
            Utils.setStringPreferences(context, "DATA_LIST", sp);
        }

        String[] arr = sp.split("---");
        for (String s : arr) {
            String[] temp = s.split("___");
            list.add(new SearchModel(temp[0], temp[1], temp[2]));
        }
        return list;
    }

    /**
     * Reloads the stored list, drops the first entry equal on ID, name and content, and saves it;
     * if nothing matches, the list is saved unchanged.
     */
    public static void deleteItem(Context context, SearchModel item) {
        List<SearchModel> list = getListMainItem(context);
        for (int i = 0; i < list.size(); i++) {
            SearchModel temp = list.get(i);
            if (item.mId.equals(temp.mId) && item.mName.equals(temp.mName) && item.mContent.equals(temp.mContent)) {
                list.remove(i);
                break;
            }
        }
        saveList(context, list);
    }

    /**
     * Joins entries with no trailing ---. An empty list stores an empty string, which
     * getListMainItem turns back into the defaults.
     */
    public static void saveList(Context context, List<SearchModel> list) {
        StringBuilder sp = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            sp.append(list.get(i).mId).append("___").append(list.get(i).mName).append("___").append(list.get(i).mContent);
            if (i < list.size() - 1) {
                sp.append("---");
            }
        }
        Utils.setStringPreferences(context, "DATA_LIST", sp.toString());

    }

    /**
     * Prepends the entry unless the exact serialized string is already present. When the stored
     * value is empty, the result ends in ---, and split drops that trailing empty piece.
     */
    public static void addItem(Context context, SearchModel mItem) {
        String sp = Utils.getStringPreferences(context, "DATA_LIST");
        String item = mItem.mId + "___" + mItem.mName + "___" + mItem.mContent;
        if (!Arrays.asList(sp.split("---")).contains(item)) {
            sp = item + "---" + sp;
            Utils.setStringPreferences(context, "DATA_LIST", sp);
        }

    }

    /**
     * Indexes within Key.search_list map to the entry at the same position in
     * Key.search_list_icon. 90000, the More Store entry, maps to the add icon, and anything else,
     * such as -1, maps to the market icon.
     */
    public static int getIcon(int index) {
        if (index >= 0 && index < Key.search_list.length) {
            return Key.search_list_icon[index];
        }
        if (index == 90000) {
            return R.drawable.ic_add;
        }

        return R.drawable.ic_market;
    }


    /**
     * Matching ignores case, so "Amazon" gives 1; any name other than google or amazon gives -1.
     */
    public static int getIdFromName(String name) {
        switch (name.toUpperCase()) {
            case "GOOGLE":
                return 0;
            case "AMAZON":
                return 1;
        }
        return -1;
    }

    private static final String SET_AS_DEFAULT_STORE_KEY = "SET_AS_DEFAULT_STORE";

    /**
     * Parses a single ID___name___content entry; when the preference is empty, it returns a model
     * with ID 8967654 and an empty name and content.
     */
    public static SearchModel getSetAsDefault(Context context) {
        SearchModel item;
        String sp = Utils.getStringPref(context.getApplicationContext(), SET_AS_DEFAULT_STORE_KEY);
        if (!sp.equals("")) {
            String[] temp = sp.split("___");
            item = new SearchModel(temp[0], temp[1], temp[2]);
        } else {
            item = new SearchModel("8967654", "", "");
        }

        return item;
    }

    /**
     * Writes content to fileName in the app's Documents folder; false when it could not be written.
     */
    public static boolean createFile(Context context, String fileName, String content) {
        // Files go under the app-specific external Documents directory, which is created when
        // missing.
        File rootFile = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        File file = new File(rootFile, fileName);
        try {
            if (!file.exists()) {
                if (!file.createNewFile())
                    throw new IOException("Cant able to create file");
            }
            // FileOutputStream truncates an existing file, so content replaces rather than
            // appends; the bytes use the platform default charset.
            OutputStream fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.close();

            Log.e("TAG", "File Path= " + file.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Each entry's ID is the drawable resource ID as a string, and both name and content hold the
     * ZXing format name, e.g. QR_CODE.
     */
    public static List<SearchModel> getCodeTypeList() {
        List<SearchModel> list = new ArrayList<>();
        list.add(new SearchModel(String.valueOf(R.drawable.ic_qr_code), BarcodeFormat.QR_CODE.name(), BarcodeFormat.QR_CODE.name()));
        list.add(new SearchModel(String.valueOf(R.drawable.ic_codabar), BarcodeFormat.CODABAR.name(), BarcodeFormat.CODABAR.name()));
        list.add(new SearchModel(String.valueOf(R.drawable.ic_code_128), BarcodeFormat.CODE_128.name(), BarcodeFormat.CODE_128.name()));
        list.add(new SearchModel(String.valueOf(R.drawable.ic_code_93), BarcodeFormat.CODE_93.name(), BarcodeFormat.CODE_93.name()));
        list.add(new SearchModel(String.valueOf(R.drawable.ic_code_39), BarcodeFormat.CODE_39.name(), BarcodeFormat.CODE_39.name()));
        list.add(new SearchModel(String.valueOf(R.drawable.ic_aztec), BarcodeFormat.AZTEC.name(), BarcodeFormat.AZTEC.name()));
        list.add(new SearchModel(String.valueOf(R.drawable.ic_data_matrix), BarcodeFormat.DATA_MATRIX.name(), BarcodeFormat.DATA_MATRIX.name()));
        list.add(new SearchModel(String.valueOf(R.drawable.ic_pdf_417), BarcodeFormat.PDF_417.name(), BarcodeFormat.PDF_417.name()));
        return list;
    }
}
