/*
 * Builds a barcode image from a form. The "POS" extra picks a title, an icon and a list of field
 * labels with input types from the Global tables, and one input view is added for each label. Each
 * field's value is written to preferences under "Content" plus its label, as the user types or
 * picks a date. processGenerate reads the stored values back by those keys and formats a payload
 * string for the position. GenerateTask encodes that string off the main thread, in the format
 * saved under CODE_TYPE_GENERATION, into a bitmap that the image view shows and the share and save
 * buttons reuse. Picking a new format in the dialog returns through eventCompleted and regenerates
 * at once.
 */
package com.pelvevex.codescanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.pelvevex.libs.utils.FileUtils;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.utils.AdsUtils;
import com.pelvevex.utils.ArrangeCodeUtils;
import com.pelvevex.utils.CustomDatePicker;
import com.pelvevex.utils.CustomTimePicker;
import com.pelvevex.utils.Global;
import com.pelvevex.utils.InterstitialUtils;
import com.pelvevex.utils.Key;
import com.pelvevex.utils.ViewUtils;
import com.pelvevex.view.DialogView;

import java.io.File;
import java.util.Calendar;

/**
 * Handles its own button clicks and receives the format dialog's result through
 * InterfaceUtils.EventListener.
 */
public class CreateCodeActivity extends AppCompatActivity implements View.OnClickListener, InterfaceUtils.EventListener {
    /**
     * Row index into every Global table, read once from the "POS" extra. It picks both the form
     * fields and the payload layout built in processGenerate.
     */
    private int mPos;
    private LinearLayout llDetail;

    private ImageView imgIcon, imgBG;

    private Button btnCodeType, btnGenerate, btnShareImage, btnSaveImage;
    private CardView cvMain;
    private FrameLayout flTopBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_code);
        llDetail = findViewById(R.id.llDetail);

        imgIcon = findViewById(R.id.imgIcon);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView imgIconType = findViewById(R.id.imgIconType);
        btnGenerate = findViewById(R.id.btnGenerate);
        btnShareImage = findViewById(R.id.btnShareImage);
        btnSaveImage = findViewById(R.id.btnSaveImage);
        cvMain = findViewById(R.id.cvMain);
        flTopBar = findViewById(R.id.flTopBar);
        imgBG = findViewById(R.id.imgBG);

        btnCodeType = findViewById(R.id.btnCodeType);
        imgIcon.setOnClickListener(this);
        btnCodeType.setOnClickListener(this);
        btnGenerate.setOnClickListener(this);
        btnShareImage.setOnClickListener(this);
        btnSaveImage.setOnClickListener(this);

        // A missing extra falls back to row 0. mPos must be set before initField and the title
        // lookups below, which all index by it.
        mPos = this.getIntent().getIntExtra("POS", 0);
        tvTitle.setText(Global.Create_Code_Name[mPos]);
        imgIconType.setImageResource(Global.Create_Code_Icon[mPos]);
        initField();
        initStatusBar();
        // The label shows the saved format name, and getQRCode parses that same string with
        // BarcodeFormat.valueOf.
        btnCodeType.setText(Utils.getStringPref(getApplicationContext(), "CODE_TYPE_GENERATION"));
        InterstitialUtils.LoadInterstitial(getApplicationContext());
    }

    @SuppressLint("NewApi")
    private void initStatusBar() {
        // On Lollipop and later, the top bar's height is set to the status bar height. On older
        // versions it keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int height = Utils.getStatusBarHeight(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            flTopBar.setLayoutParams(layoutParams);
        }
        ViewUtils.changeGui(imgBG, null, null);
    }

    @Override
    public void onResume() {
        // Stores this activity in the static listener so a result from the format dialog reaches
        // the most recently resumed activity.
        InterfaceUtils.mListener = this;
        if (!Utils.getBooleanPreferences(getApplicationContext(), Key.IS_REMOVE_ADS)) {
            AdsUtils.getView(cvMain);
        }
        super.onResume();
    }

    private void initField() {
        // Adds one view per label. Only the last one gets lastField true, so pressing done on its
        // keyboard starts generation.
        for (int i = 0; i < Global.Create_Code_Text[mPos].length; i++) {
            boolean lastField = i == Global.Create_Code_Text[mPos].length - 1;
            llDetail.addView(getFieldView(Global.Create_Code_Text[mPos][i], Global.Create_Code_Type[mPos][i], lastField));
        }
    }

    /**
     * Picks one of three layouts by exact label text: a date and time picker pair, a scrolling
     * multi-line box, or a single-line field. Either way, the view's tvTitle shows the label.
     */
    private View getFieldView(final String text, int type, boolean lastField) {
        EditText etContent = null;
        View view;
        if (text.equals("Start Date & Time") || text.equals("End Date & Time")) {
            view = LayoutInflater.from(this).inflate(R.layout.group_date_time, null);
            CustomDatePicker date_picker = view.findViewById(R.id.date_picker);
            CustomTimePicker time_picker = view.findViewById(R.id.time_picker);

            // Asks the parents not to take over touch events, so dragging the pickers inside a
            // scrolling form moves the pickers.
            date_picker.requestDisallowInterceptTouchEvent(true);
            time_picker.requestDisallowInterceptTouchEvent(true);

            Calendar c = Calendar.getInstance();
            // Holds year, Calendar's zero-based month, day, hour and minute. The array is final so
            // both listeners below can change and share it.
            final int[] dateTime = new int[5];
            long currentTime = System.currentTimeMillis();

            // The stored value is a millisecond count as text. If it isn't a number yet, the
            // current time is stored, so both event fields always hold a number once the form is
            // shown.
            String value = Utils.getStringPreferences(getApplicationContext(), "Content" + text);
            if (Utils.isNumber(value)) {
                currentTime = Long.parseLong(value);
            } else {
                Utils.setStringPreferences(getApplicationContext(), "Content" + text, currentTime + "");
            }

            c.setTimeInMillis(currentTime);
            dateTime[0] = c.get(Calendar.YEAR);
            dateTime[1] = c.get(Calendar.MONTH);
            dateTime[2] = c.get(Calendar.DAY_OF_MONTH);
            dateTime[3] = c.get(Calendar.HOUR_OF_DAY);
            dateTime[4] = c.get(Calendar.MINUTE);

            time_picker.setCurrentHour(dateTime[3]);
            time_picker.setCurrentMinute(dateTime[4]);
            // Shows the time in 24-hour form.
            time_picker.setIs24HourView(true);

            date_picker.init(dateTime[0], dateTime[1], dateTime[2], new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    dateTime[0] = year;
                    dateTime[1] = monthOfYear;
                    dateTime[2] = dayOfMonth;
                    // Rebuilds the whole timestamp from all five parts with seconds at 0. Changing
                    // only the day keeps the hour and minute picked earlier.
                    Utils.setStringPreferences(getApplicationContext(), "Content" + text, "" + Utils.convertTimeToMilisecond(dateTime[0], dateTime[1], dateTime[2], dateTime[3], dateTime[4], 0));
                }
            });

            time_picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    dateTime[3] = hourOfDay;
                    dateTime[4] = minute;
                    // Same rebuild as for the date. A time change keeps the day from dateTime,
                    // whether it came from the stored value or from the date picker.
                    Utils.setStringPreferences(getApplicationContext(), "Content" + text, "" + Utils.convertTimeToMilisecond(dateTime[0], dateTime[1], dateTime[2], dateTime[3], dateTime[4], 0));
                }
            });
        } else if (text.equals("SMS Message") || text.equals("Body") || text.equals("Notes")) {
            // Multi-line labels get the scrolling layout. Their input type isn't set and they get
            // no done action.
            view = LayoutInflater.from(this).inflate(R.layout.group_scroll_edditext, null);
            etContent = view.findViewById(R.id.etContent);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.group_edditext, null);
            etContent = view.findViewById(R.id.etContent);
            // The input type comes from the Global table for this row and field.
            etContent.setInputType(type);
            if (lastField) {
                etContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
                etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // A null event goes by the action id alone. With a key event, only
                        // ACTION_DOWN counts, so one key press doesn't generate twice through its
                        // matching up event.
                        if (event == null) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                processGenerate();
                                return true;
                            }
                        } else if (event.getAction() ==  KeyEvent.ACTION_DOWN) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                processGenerate();
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
        }
        // Text fields keep their content in preferences; date/time fields are handled above
        if (etContent != null) {
            // Restores the saved text before the watcher is attached, so restoring doesn't write
            // back to preferences.
            etContent.setText(Utils.getStringPreferences(getApplicationContext(), "Content" + text));
            if (type == InputType.TYPE_TEXT_VARIATION_URI) {
                etContent.setHint("https://");
            }
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change writes the whole current text under the field's key.
                    Utils.setStringPreferences(getApplicationContext(), "Content" + text, s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(text);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        if (view == btnGenerate) {
            processGenerate();
        } else if (view == btnShareImage && ViewUtils.isHasStoragePermission(this)) {
            // A null drawable sends the click to generation instead of sharing.
            if (imgIcon.getDrawable() != null) {
                ArrangeCodeUtils.shareImage(this, ((BitmapDrawable) imgIcon.getDrawable()).getBitmap());
            } else {
                processGenerate();
            }
        } else if (view == btnSaveImage && ViewUtils.isHasStoragePermission(this)) {
            if (imgIcon.getDrawable() != null) {
                // Name is code name, first field and format joined by "_". A 70-character name
                // keeps its first 50 characters, so the file name is 54 with ".png". Characters a
                // file name can't hold, such as the slashes of a link, become "_".
                String filename = Global.Create_Code_Name[mPos] + "_"
                        + Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][0]) + "_"
                        + Utils.getStringPref(getApplicationContext(), "CODE_TYPE_GENERATION");
                if (filename.length() > 50) {
                    filename = filename.substring(0, 50);
                }
                String path = Utils.replaceSpecialCharacters(filename) + ".png";
                // Saves to the Download folder under external storage. mkdir creates only that
                // last folder if it is missing.
                String imgDir = Environment.getExternalStorageDirectory().getPath() + "/Download/";
                File fileDir = new File(imgDir);
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                String imgPath = imgDir + path;
                File f = new File(imgPath);
                // A file with the same name is left as it is, and only "Saved!" is shown.
                if (!f.exists()) {
                    FileUtils.savebitmap(((BitmapDrawable) imgIcon.getDrawable()).getBitmap(), imgPath, true);
                    Toast.makeText(getApplicationContext(), "Saved as: " + imgPath, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Saved!", Toast.LENGTH_SHORT).show();
                }
            } else {
                processGenerate();
            }
        } else if (view == btnCodeType || view == imgIcon) {
            // Tapping either the image or the format button opens the format chooser. The choice
            // comes back in eventCompleted.
            DialogView.showChooseCodeTypeDialog(this, "CHOOSE CODE TYPE");
        }
    }

    private void processGenerate() {
        String txt = "";
        // For rows 0, 1, 2 and 6, the first field is the payload as it is. Other rows build txt
        // from several fields in the switch.
        if (mPos == 0 || mPos == 1 || mPos == 2 || mPos == 6) {
            txt = Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][0]);
        }
        switch (mPos) {
            case 1:
                // The prefix is added even when the number is empty, so "TEL:" alone still passes
                // the empty check below.
                txt = "TEL:" + txt;
                break;
            case 3:
                // Joins the first two fields with a comma: "10.5" and "20.25" give
                // "GEO:10.5,20.25".
                txt = "GEO:" + Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][0])
                        + "," + Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][1]);
                break;
            case 4:
                // WIFI:T:WPA;S:mynetwork;P:mypass;;
                String wifiSecurity = Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][2]);
                // Empty security falls back to WPA. Network "home", no security and password "pw"
                // give "WIFI:S:home;T:WPA;P:pw;".
                if (wifiSecurity.equals("")) {
                    wifiSecurity = "WPA";
                }
                txt = "WIFI:S:" + Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][0])
                        + ";T:" + wifiSecurity
                        + ";P:" + Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][1]) + ";";
                break;
            case 5:
                // Number and message are joined by ":". "555" and "hi" give "SMSTO:555:hi".
                txt = "SMSTO:" + Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][0])
                        + ":" + Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][1]);
                break;
            case 7:
                // Recipient, subject and body in MATMSG form, closed by ";;".
                txt = "MATMSG:"
                        + "TO:" + Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][0])
                        + ";SUB:" + Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][1])
                        + ";BODY:" + Utils.getStringPreferences(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][2])
                        + ";;";
                break;
            case 8:
                txt = getVCard();
                break;
            case 9:
                txt = getMeCard();
                break;
            case 10:
                txt = getEvent();
                break;
            default:
                break;
        }
        // Rows built with a prefix are never empty, so this toast shows only when a plain row's
        // first field is empty or the row has no case.
        if (txt.equals("")) {
            Toast.makeText(getApplicationContext(), "Can't generate code", Toast.LENGTH_SHORT).show();
        } else {
            new GenerateTask(txt).execute();
        }
    }

    /**
     * vCard 3.0 built from fields 0 to 14, one property per line. Field 5 goes out as the work fax.
     */
    private String getVCard() {
        String data = "BEGIN:VCARD";
        data += "\n" + "VERSION:3.0";
        // N puts field 0 before field 1, split by ";", and FN joins them with a space. "Ann" and
        // "Lee" give "N:Ann;Lee" and "FN:Ann Lee".
        data += "\n" + "N:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][0]);
        data += ";" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][1]);
        data += "\n" + "FN:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][0]) + " " + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][1]);

        data += "\n" + "TITLE:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][2]);
        data += "\n" + "TEL;TYPE=WORK,VOICE:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][3]);
        data += "\n" + "TEL;TYPE=HOME,VOICE:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][4]);
        data += "\n" + "TEL;TYPE=WORK,FAX:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][5]);
        data += "\n" + "EMAIL:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][6]);
        data += "\n" + "URL:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][7]);
        data += "\n" + "ORG:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][8]);

        // The two leading empty parts stand for the vCard PO box and extended address. Fields 9 to
        // 13 then fill street, city, region, postal code and country in that order.
        data += "\n" + "ADR;TYPE=work,postal,parcel:;;"
                + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][9])
                + ";" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][10])
                + ";" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][11])
                + ";" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][12])
                + ";" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][13])
                + ";";

        data += "\n" + "NOTE:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][14]);
        data += "\n" + "END:VCARD";
        return data;
    }

    private String getMeCard() {
        // MECARD writes the name as last,first, so "Ann" and "Lee" give "N:Lee,Ann".
        String data = "MECARD:N:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][1]) +
                "," + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][0]);
        data += ";TEL:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][2]);
        data += ";EMAIL:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][3]);
        data += ";URL:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][4]);

        // Joins address fields 5 to 9 with ", " into a single ADR value.
        data += ";ADR:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][5])
                + ", " + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][6])
                + ", " + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][7])
                + ", " + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][8])
                + ", " + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][9]);

        data += ";NOTE:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][10]);
        data += ";";
        return data;
    }

    /*
     * @Summary
     * @Start Date & Time
     * @End Date & Time
     * @Location
     */
    private String getEvent() {
        // Fields 1 and 2 hold the millisecond strings written by the date and time pickers.
        long startTime = Long.parseLong(Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][1]));
        long endTime = Long.parseLong(Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][2]));
        String startTimeFormat = Utils.convertMilisecondToQRCodeFormat(startTime);
        String endTimeFormat = Utils.convertMilisecondToQRCodeFormat(endTime);

        String data = "BEGIN:VEVENT";
        // One property per line between BEGIN:VEVENT and END:VEVENT. The times go out in the form
        // produced by convertMilisecondToQRCodeFormat.
        data += "\n" + "SUMMARY:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][0]);
        data += "\n" + "DTSTART:" + startTimeFormat;
        data += "\n" + "DTEND:" + endTimeFormat;
        data += "\n" + "LOCATION:" + Utils.getStringPref(getApplicationContext(), "Content" + Global.Create_Code_Text[mPos][3]);
        data += "\n" + "END:VEVENT";

        return data;
    }

    /**
     * The square formats QR, Aztec and Data Matrix ask for 512 by 512. Every other format asks for
     * 512 wide by 256 high. Any exception, such as a stored name that valueOf can't parse or data
     * the format can't encode, leaves bmp null, and the caller then shows "Invalid code".
     */
    private Bitmap getQRCode(final String data) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Bitmap bmp = null;
        try {
            BarcodeFormat type = BarcodeFormat.valueOf(Utils.getStringPref(getApplicationContext(), "CODE_TYPE_GENERATION"));
            BitMatrix bitMatrix;
            if (type.equals(BarcodeFormat.QR_CODE) || type.equals(BarcodeFormat.AZTEC) || type.equals(BarcodeFormat.DATA_MATRIX)) {
                bitMatrix = multiFormatWriter.encode(data, type, 512, 512);
            } else {
                bitMatrix = multiFormatWriter.encode(data, type, 512, 256);
            }
            // The size comes from the matrix, not the request, because the writer can return a
            // different size.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha, and each module becomes a pure black or white pixel.
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    bmp.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when some view has focus, since the window token comes from that
        // view.
        if (this.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Built on the main thread by processGenerate, whose constructor hides the keyboard.
     * onPreExecute starts the busy animation in the image, doInBackground encodes, and
     * onPostExecute shows the result.
     */
    private class GenerateTask extends AsyncTask<Void, Void, Bitmap> {
        String mData = null;

        GenerateTask(String data) {
            hideKeyboard();
            mData = data;
        }

        @Override
        protected void onPreExecute() {
            imgIcon.setImageResource(R.drawable.progress_bg);
            AnimationDrawable frameAnimation = (AnimationDrawable) imgIcon.getDrawable();
            frameAnimation.start();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return getQRCode(mData);
        }

        @Override
        protected void onPostExecute(final Bitmap bmp) {
            try {
                // Disk caching is off, so each generated bitmap is shown without being written to
                // Glide's disk cache. Catching Error as well keeps a failed load, such as running
                // out of memory, from ending the activity.
                Glide.with(getApplicationContext()).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .load(bmp).into(imgIcon);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            // The toast follows only the bitmap, whatever happened in the Glide call above.
            if (bmp == null) {
                Toast.makeText(getApplicationContext(), "Invalid code", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void eventCompleted(Object data) {
        // Expects a String array holding a tag and a format name. Other tags are ignored.
        if ("CHANGE_CODE_TYPE".equals(((String[]) data)[0])) {
            Utils.setStringPref(getApplicationContext(), "CODE_TYPE_GENERATION", ((String[]) data)[1]);
            btnCodeType.setText(Utils.getStringPref(getApplicationContext(), "CODE_TYPE_GENERATION"));
            // Regenerates with the new format right away, so the image matches the button label.
            processGenerate();
            DialogView.hide_ads();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shows the interstitial loaded in onCreate when the activity is destroyed.
        InterstitialUtils.ShowInterstitial();
    }
}
