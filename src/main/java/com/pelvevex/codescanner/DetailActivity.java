/*
 * Shows one saved or freshly scanned code, draws it again as a barcode image, and offers actions
 * on its content. onCreate copies a six-string "RESULT" intent extra into an ItemModel. initDetail
 * then fills the views and labels the action button by content type, and showSearchList fills a
 * three-column grid of search stores. Button taps go through onClick. Dialog and adapter results
 * come back through eventCompleted, which receives them only while this activity is the static
 * InterfaceUtils listener claimed in onResume. getQRCode draws both the first image and each
 * redraw after a code-type change.
 */
package com.pelvevex.codescanner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.client.result.SMSMMSResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.SMSTOMMSTOResultParser;
import com.google.zxing.common.BitMatrix;
import com.pelvevex.adapter.SearchAdapter;
import com.pelvevex.libs.utils.FileUtils;
import com.pelvevex.libs.utils.IntentUtils;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.ItemModel;
import com.pelvevex.model.SearchModel;
import com.pelvevex.utils.AdsUtils;
import com.pelvevex.utils.ArrangeCodeUtils;
import com.pelvevex.utils.DataUtils;
import com.pelvevex.utils.InterstitialUtils;
import com.pelvevex.utils.Key;
import com.pelvevex.utils.OpenUtils;
import com.pelvevex.utils.ReplaceToPage;
import com.pelvevex.utils.ViewUtils;
import com.pelvevex.view.DialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener, InterfaceUtils.EventListener {

    private Button tvShare, tvSearch, tvOpen, tvShareImage, tvSaveImage, tvCopy;
    private TextView tvTimeName, tvTypeName, tvCodeTypeResult, tvCode;
    private ImageView imgIcon, imgBG, imgIconType;

    /**
     * The item on screen, built in onCreate and reassigned in initDetail; openCode, onClick and
     * eventCompleted all read it.
     */
    private ItemModel mItem;

    private CardView cvMain;

    //search from store
    private RecyclerView rvMainSearch;
    private SearchAdapter mSearchAdapter;
    /**
     * Replaced as a whole by showSearchList; the adapter is built over that replacement list.
     */
    private List<SearchModel> mSearchList;

    private FrameLayout flTopBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        cvMain = findViewById(R.id.cvMain);
        tvShare = findViewById(R.id.tvShare);
        tvSearch = findViewById(R.id.tvSearch);
        tvOpen = findViewById(R.id.tvOpen);
        tvShareImage = findViewById(R.id.tvShareImage);
        tvSaveImage = findViewById(R.id.tvSaveImage);
        tvCopy = findViewById(R.id.tvCopy);
        tvTimeName = findViewById(R.id.tvTimeName);
        tvTypeName = findViewById(R.id.tvTypeName);
        tvCodeTypeResult = findViewById(R.id.tvCodeTypeResult);
        tvCode = findViewById(R.id.tvCode);
        imgIcon = findViewById(R.id.imgIcon);
        imgIconType = findViewById(R.id.imgIconType);

        flTopBar = findViewById(R.id.flTopBar);
        imgBG = findViewById(R.id.imgBG);
        rvMainSearch = findViewById(R.id.rvMainSearch);

        tvShare.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvShareImage.setOnClickListener(this);
        tvSaveImage.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        imgIcon.setOnClickListener(this);

        TouchEffectUtils.attach(imgIcon);


        // Entries are read by index: 0 content, 1 barcode format name, 2 content type, 3 date id,
        // 4 time, 5 raw content. HistoryActivity builds its packet in this same order, and a
        // missing extra or one with fewer than six entries throws here.
        String[] dataPacket = getIntent().getStringArrayExtra("RESULT");

        mItem = new ItemModel();
        mItem.mTime = dataPacket[4];
        mItem.mType = dataPacket[2];
        mItem.mId = "0";
        mItem.mDateID = dataPacket[3];
        mItem.mContent = dataPacket[0];
        mItem.mTypeCode = dataPacket[1];
        mItem.mRawContent = dataPacket[5];


        mSearchList = new ArrayList<>();


        // initDetail runs before showSearchList, so for a type with no open action the default
        // store page may be opened before the grid is filled.
        initDetail(mItem);
        initStatusBar();
        showSearchList();

        // The interstitial loaded here is shown from onDestroy.
        InterstitialUtils.LoadInterstitial(getApplicationContext());

    }

    /**
     * On API 21 and later the top bar spacer is sized to the status bar height; the background
     * image is styled on every API level.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int height = Utils.getStatusBarHeight(getApplicationContext());
            // The params type has to match flTopBar's parent in this layout, which is why
            // HistoryActivity uses RelativeLayout params for its own top bar.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            flTopBar.setLayoutParams(layoutParams);
        }
        ViewUtils.changeGui(imgBG, null, null);
    }

    private void showSearchList() {


        // Stores are reloaded from saved data on every call, so the grid shows any additions or
        // edits saved earlier.
        mSearchList = DataUtils.getListMainItem(getApplicationContext());

        mSearchAdapter = new SearchAdapter(this, mSearchList, true);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rvMainSearch.setLayoutManager(layoutManager);

        rvMainSearch.setAdapter(mSearchAdapter);

    }


    @Override
    public void onResume() {
        // Each resume attaches an ad view to cvMain unless the remove-ads preference is set.
        if (!Utils.getBooleanPreferences(getApplicationContext(), Key.IS_REMOVE_ADS)) {
            AdsUtils.getView(cvMain);
        }
        // Taking the static listener on each resume sends dialog results from this screen to
        // eventCompleted, including after another screen has held it.
        InterfaceUtils.mListener = this;
        super.onResume();
    }


    private void initDetail(ItemModel item) {

        tvCode.setText(item.mContent);

        // The date id goes through Utils.convertDateToString and is joined to the time with " - ".
        tvTimeName.setText(Utils.convertDateToString(item.mDateID) + " - " + item.mTime);
        tvTypeName.setText(item.mType);
        tvCodeTypeResult.setText(item.mTypeCode);


        // The button is made visible first because only the final branch hides it; the seven
        // labelled types are the same seven that openCode acts on.
        tvOpen.setVisibility(View.VISIBLE);
        if (item.mType.equals(Key.WEB) || item.mType.equals(Key.GEO)) {
            tvOpen.setText("OPEN");
        } else if (item.mType.equals(Key.WIFI)) {
            tvOpen.setText("CONNECT");
        } else if (item.mType.equals(Key.TEL)) {
            tvOpen.setText("CALL");
        } else if (item.mType.equals(Key.SMS)) {
            tvOpen.setText("SEND");
        } else if (item.mType.equals(Key.EMAIL_ADDRESS)) {
            tvOpen.setText("SEND");
        } else if (item.mType.equals(Key.ADDRESSBOOK)) {
            tvOpen.setText("ADD");
        } else if (item.mType.equals(Key.CALENDAR)) {
            tvOpen.setText("ADD");
        } else {
            // A type with no open action hides the button and, when a default store is set, opens
            // that store's page for the content right away.
            tvOpen.setVisibility(View.GONE);

            SearchModel defaultStore = DataUtils.getSetAsDefault(getApplicationContext());
            // The default store is used only when its id is not "8967654" and its URL prefix is
            // non-empty. The content is URL-encoded before being appended, so "a b" is added as
            // "a%20b".
            if (!defaultStore.mId.equals("8967654") && !defaultStore.mContent.equals("")) {
                Toast.makeText(getApplicationContext(), "Automatically searches on default website", Toast.LENGTH_LONG).show();
                ReplaceToPage.webViewPage(DetailActivity.this, defaultStore.mContent + Uri.encode(item.mContent));

            }
        }

        // The content-type icon is looked up through ArrangeCodeUtils.
        imgIconType.setImageResource(ArrangeCodeUtils.getIcon(item.mType));

        mItem = item;
        try {
            // The image is drawn from the raw content, not the displayed text, and its disk cache
            // is turned off. Error is caught along with Exception so that failures such as running
            // out of memory leave the image empty instead of ending the screen.
            Glide.with(getApplicationContext())
                    .applyDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load(getQRCode(mItem.mRawContent, mItem.mTypeCode))
                    .into(imgIcon);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The reverse slide animation is set before the default back handling finishes the
        // activity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * Acts on mItem.mType, and a type with no branch does nothing. WIFI, email, contact and
     * calendar hand the raw payload to OpenUtils, while WEB and TEL use the display content.
     */
    private void openCode() {
        if (mItem.mType.equals(Key.WEB)) {
            ReplaceToPage.webViewPage(DetailActivity.this, mItem.mContent);
        } else if (mItem.mType.equals(Key.GEO)) {
            // The input is lowercased and trimmed. For "geo:" URIs with no query the coordinates
            // are repeated as one, e.g. "geo:12.5,40.1" becomes "geo:12.5,40.1?q=12.5,40.1".
            String data = mItem.mRawContent.toLowerCase().trim();
            if (data.startsWith("geo:") && !data.contains("?")) {
                data = data + "?q=" + data.replace("geo:", "");
            }
            IntentUtils.intentView(DetailActivity.this, data);
        } else if (mItem.mType.equals(Key.WIFI)) {
            OpenUtils.connectWiFi(DetailActivity.this, mItem.mRawContent);
        } else if (mItem.mType.equals(Key.TEL)) {
            IntentUtils.call(DetailActivity.this, mItem.mContent);
        } else if (mItem.mType.equals(Key.SMS)) {
            String number = "";
            String body = "";

            // The SMSTO/MMSTO form is tried first and the sms:/mms: URI form second; each ZXing
            // parser returns null when the text is not in its form.
            SMSParsedResult parsedResult = new SMSTOMMSTOResultParser().parse(new Result(mItem.mRawContent, null, null, null));
            if (parsedResult == null)
                parsedResult = new SMSMMSResultParser().parse(new Result(mItem.mRawContent, null, null, null));

            // Each number is followed by ";", so the numbers 111 and 222 become "111;222;".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < parsedResult.getNumbers().length; i++) {
                sb.append(parsedResult.getNumbers()[i]).append(";");
            }
            number = sb.toString();

            // A message with no body is sent with an empty body.
            body = parsedResult.getBody() != null ? parsedResult.getBody() : "";

            IntentUtils.sendSMS(DetailActivity.this, number, body);
        } else if (mItem.mType.equals(Key.EMAIL_ADDRESS)) {
            OpenUtils.sendMail(DetailActivity.this, mItem.mRawContent);
        } else if (mItem.mType.equals(Key.ADDRESSBOOK)) {
            OpenUtils.addContact(DetailActivity.this, mItem.mRawContent);
        } else if (mItem.mType.equals(Key.CALENDAR)) {
            OpenUtils.addEvent(DetailActivity.this, mItem.mRawContent);
        }
    }


    @Override
    public void onClick(View view) {
        if (view == tvOpen) {
            openCode();
        } else if (view == tvSearch) {
            // The search button uses the content itself as the page target, whereas store searches
            // put a store's URL prefix in front of it.
            ReplaceToPage.webViewPage(getApplicationContext(), mItem.mContent);

        } else if (view == imgIcon) {
            // The chooser's result is handled in eventCompleted under "CHANGE_CODE_TYPE".
            DialogView.showChooseCodeTypeDialog(this, "CHOOSE CODE TYPE");
        } else if (view == tvShare) {
            IntentUtils.share(this, mItem.mContent);

        } else if (view == tvShareImage) {
            // Sharing needs both a drawn image and storage permission; if either is missing, the
            // tap does nothing.
            if (imgIcon.getDrawable() != null) {
                if (ViewUtils.isHasStoragePermission(DetailActivity.this)) {
                    ArrangeCodeUtils.shareImage(DetailActivity.this, ((BitmapDrawable) imgIcon.getDrawable()).getBitmap());
                }
            }
        } else if (view == tvSaveImage) {
            if (ViewUtils.isHasStoragePermission(DetailActivity.this)) {

                // The name is built from the content with newlines turned into underscores, then
                // "_" and the shown format name, with special characters replaced. It is cut to 50
                // characters, spaces and dots are removed, and ".png" is added, so the name is at
                // most 54 characters long.
                String msg = Utils.replaceSpecialCharacters(mItem.mContent.replace("\n", "_") + "_" + tvCodeTypeResult.getText().toString());
                if (msg.length() > 50)
                    msg = msg.substring(0, 50);
                msg = msg.trim().replace(" ", "").replace(".", "");
                msg = msg + ".png";
                // Files go into Download under the external storage root, and the folder is
                // created if it does not exist.
                String path = Environment.getExternalStorageDirectory().getPath() + "/Download/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                path = path + msg;
                File file = new File(path);
                // An existing file with the same name is kept as it is, and the user only sees
                // "Saved!".
                if (!file.exists()) {

                    if (imgIcon.getDrawable() != null) {
                        FileUtils.savebitmap(((BitmapDrawable) imgIcon.getDrawable()).getBitmap(), path, true);
                        Toast.makeText(getApplicationContext(), "Saved as: " + path, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Saved!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view == tvCopy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text shown in tvCode, which initDetail set to the item's content.
            ClipData clip = ClipData.newPlainText("text", tvCode.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Content Copied", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Encodes msg in the format named by type; "unknown" falls back to the CODE_TYPE_GENERATION
     * preference. QR, Aztec and Data Matrix ask for 512 by 512 and other formats for 512 by 256,
     * and the bitmap takes the size of the matrix the writer actually returns. A failure is caught
     * and null is returned.
     */
    private Bitmap getQRCode(String msg, String type) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            // valueOf throws for a name that BarcodeFormat does not contain, and the catch below
            // handles it.
            BarcodeFormat format = BarcodeFormat.valueOf(type.equals("unknown") ? Utils.getStringPref(getApplicationContext(), "CODE_TYPE_GENERATION") : type);

            BitMatrix bitMatrix = multiFormatWriter.encode(msg, format, 512, (format.equals(BarcodeFormat.QR_CODE) || format.equals(BarcodeFormat.AZTEC) || format.equals(BarcodeFormat.DATA_MATRIX)) ? 512 : 256);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();

            // RGB_565 is enough because every pixel is set to pure black or pure white from the
            // matrix.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void eventCompleted(Object data) {
        String[] dataPacket = (String[]) data;
        switch (dataPacket[0]) {
            case "CHANGE_CODE_TYPE":
                // The chosen format is saved as the fallback only when the item's scanned format
                // is unknown. mItem.mTypeCode is left unchanged, so the saved image name takes the
                // new format from tvCodeTypeResult.
                if (mItem.mTypeCode.equals("unknown")) {
                    Utils.setStringPref(getApplicationContext(), "CODE_TYPE_GENERATION", dataPacket[1]);
                }
                tvCodeTypeResult.setText(dataPacket[1]);
                try {
                    Glide.with(getApplicationContext())
                            .applyDefaultRequestOptions(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .load(getQRCode(mItem.mRawContent, dataPacket[1]))
                            .into(imgIcon);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                DialogView.hide_ads();
                break;
            case "SET_AS_DEFAULT_STORE":
                mSearchAdapter.changeDefaultSearch();
                break;
            case "SEARCH_TYPE":
                // The picked store moves to the front of the saved list and the grid. Only indexes
                // 1 to size-2 are checked; with five stores, that means indexes 1, 2 and 3.
                List<SearchModel> stores = DataUtils.getListMainItem(getApplicationContext());
                for (int i = 1; i < stores.size() - 1; i++) {
                    if (dataPacket[1].equals(stores.get(i).mId)) {
                        stores.remove(i);
                        stores.add(0, new SearchModel(dataPacket[1], dataPacket[2], dataPacket[3]));
                        DataUtils.saveList(getApplicationContext(), stores);
                        mSearchAdapter.swapData(stores);
                        break;
                    }
                }

                // The last entry acts as the add-store tile, so picking it opens the add dialog
                // instead of running a search.
                if (stores.get(stores.size() - 1).mId.equals(dataPacket[1])) {
                    DialogView.addMoreStoreDialog(this);
                } else {
                    // dataPacket[3] is the store's URL prefix, and the code text is appended to
                    // it, URL-encoded.
                    ReplaceToPage.webViewPage(getApplicationContext(), dataPacket[3] + Uri.encode(mItem.mContent));
                }

                break;
            case "CLICK_ADD_DEFAULT_STORE":
                DialogView.updateSearchDialog(dataPacket[1], dataPacket[2], dataPacket[3]);
                break;
            case "EDIT_STORE":
                mSearchAdapter.editItem(dataPacket[1], dataPacket[2], dataPacket[3]);
                break;
            case "DELETE_STORE":
                // The id string is turned into a number with Utils.toNumber before being passed to
                // deleteItem.
                mSearchAdapter.deleteItem(Utils.toNumber(dataPacket[1]));
                break;
            case "ADD_STORE":
                List<SearchModel> savedStores = DataUtils.getListMainItem(getApplicationContext());
                // When no id is known for the name, the id becomes the saved count plus 100; with
                // 12 stores saved, that is "112".
                int id = DataUtils.getIdFromName(dataPacket[1]);
                if (id == -1)
                    id = savedStores.size() + 100;
                SearchModel store = new SearchModel(String.valueOf(id), dataPacket[1], dataPacket[2]);
                DataUtils.addItem(getApplicationContext(), store);
                // The adapter is given a freshly loaded list so that it shows the store just
                // added.
                mSearchAdapter.swapData(DataUtils.getListMainItem(getApplicationContext()));
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shows the interstitial that onCreate loaded.
        InterstitialUtils.ShowInterstitial();
    }
}
