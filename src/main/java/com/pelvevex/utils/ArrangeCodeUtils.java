/*
 * Turns decoded barcode text into labelled, readable text and the supporting data for the scanner
 * screens. arrangeCode stamps a scan with the current local date and time and stores it through
 * insertData in the shared Global.mDB. It then opens the detail page with the text that getText
 * builds. getText picks a ZXing parser by the type string that getType produced, and hands
 * contacts to getVCard and formatAddressBook. getIcon maps the same type strings to drawables,
 * shareImage writes a bitmap to a PNG and opens a share chooser, and getBackupFiles lists a
 * folder's files newest first through sortItems.
 */
package com.pelvevex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.format.Time;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookAUResultParser;
import com.google.zxing.client.result.AddressBookDoCoMoResultParser;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.BizcardResultParser;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.EmailAddressResultParser;
import com.google.zxing.client.result.EmailDoCoMoResultParser;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.GeoResultParser;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSMMSResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.SMSTOMMSTOResultParser;
import com.google.zxing.client.result.SMTPResultParser;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TelResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.URIResultParser;
import com.google.zxing.client.result.VCardResultParser;
import com.google.zxing.client.result.VEventResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.client.result.WifiResultParser;
import com.pelvevex.codescanner.R;
import com.pelvevex.libs.model.BackupFileModel;
import com.pelvevex.libs.utils.FileUtils;
import com.pelvevex.libs.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ArrangeCodeUtils {

    /**
     * get type of barcode
     *
     * @param value text from barcode
     */
    static String getType(String value) {
        // Wraps the text in a ZXing Result with no raw bytes, points or format so the library's
        // parser chain can classify it; the returned string is the name of the parsed result's
        // type constant.
        Result result = new Result(value, null, null, null);
        return ResultParser.parseResult(result).getType().name();
    }

    /**
     * get barcode text
     */
    static String getText(String type, String value) {
        // Starts from the raw text, so an unrecognised type returns the value itself, trimmed.
        StringBuilder html = new StringBuilder(value);

        // Any exception raised in a branch is swallowed by the catch below, and whatever text was
        // built up to that point is returned.
        try {
            Result result = new Result(value, null, null, null);
            // Web
            if (type.equals(Key.WEB)) {

                URIParsedResult parser = new URIResultParser().parse(result);

                html = new StringBuilder(parser.getURI());
                // Geographic Location
            } else if (type.equals(Key.GEO)) {

                GeoParsedResult parser = new GeoResultParser().parse(result);

                // Example: geo:48.85,2.35 gives "Latitude: 48.85" and "Longitude: 2.35" separated
                // by a blank line.
                html = new StringBuilder("Latitude: " + parser.getLatitude() + "\n\n" + "Longitude: " + parser.getLongitude());
                // Telephone
            } else if (type.equals(Key.TEL)) {

                TelParsedResult parser = new TelResultParser().parse(result);
                // Only the number is shown, without the tel: scheme.
                html = new StringBuilder(parser.getNumber());
                // Sms
            } else if (type.equals(Key.SMS)) {

                // The SMSTO/MMSTO form is tried first, and the sms:/mms: URI form only when that
                // returns null.
                SMSParsedResult parser = new SMSTOMMSTOResultParser().parse(result);

                if (parser == null) {
                    parser = new SMSMMSResultParser().parse(result);
                }

                html = new StringBuilder("Number: ");
                // Each number is followed by a blank line, and the final trim removes the last one
                // when there is no body, so a single number "123" alone gives "Number: 123".
                for (int i = 0; i < parser.getNumbers().length; i++) {
                    html.append(parser.getNumbers()[i]).append("\n\n");
                }
                if (parser.getBody() != null) {
                    html.append("Messenge : ").append(parser.getBody());
                }

                // Email Address
            } else if (type.equals(Key.EMAIL_ADDRESS)) {

                // A plain mailto/address parse is tried first, then the DoCoMo mail form, then
                // the SMTP form.
                EmailAddressParsedResult parser = new EmailAddressResultParser().parse(result);

                if (parser == null) {
                    parser = new EmailDoCoMoResultParser().parse(result);
                }
                if (parser == null) {
                    parser = new SMTPResultParser().parse(result);
                }

                // Each recipient ends with a blank line, so the CC, BCC and Subject labels start
                // on fresh paragraphs after them.
                html = new StringBuilder("Email: ");
                if (parser.getTos() != null) {
                    for (int i = 0; i < parser.getTos().length; i++) {
                        html.append(parser.getTos()[i]).append("\n\n");
                    }
                }
                if (parser.getCCs() != null) {
                    html.append("CC: ");
                    for (int i = 0; i < parser.getCCs().length; i++) {
                        html.append(parser.getCCs()[i]).append("\n\n");
                    }
                }
                if (parser.getBCCs() != null) {
                    html.append("BCC: ");
                    for (int i = 0; i < parser.getBCCs().length; i++) {
                        html.append(parser.getBCCs()[i]).append("\n\n");
                    }
                }
                if (parser.getSubject() != null) {
                    html.append("Subject: ").append(parser.getSubject());
                }
                if (parser.getBody() != null) {
                    html.append("\n\n").append("Body: ").append(parser.getBody());
                }
                // Address Book
            } else if (type.equals(Key.ADDRESSBOOK)) {
                // The builder is replaced only after getVCard returns, so if it throws, the raw
                // value stays.
                html = new StringBuilder(getVCard(value));
                // Wi-Fi
            } else if (type.equals(Key.WIFI)) {

                WifiParsedResult parser = new WifiResultParser().parse(result);
                html = new StringBuilder("Name: " + parser.getSsid());
                // Double quotes are stripped, so a password written as "abc" shows as abc. An open
                // network has no password and shows an empty one.
                html.append("\n\n").append("Password: ").append(parser.getPassword() == null ? "" : parser.getPassword().replace("\"", ""));
                html.append("\n\n").append("Encryption: ").append(parser.getNetworkEncryption());
                // Calendar
            } else if (type.equals(Key.CALENDAR)) {

                CalendarParsedResult parser = new VEventResultParser().parse(result);
                html = new StringBuilder("Event: " + parser.getSummary());

                if (!parser.getStart().equals(null)) {
                    // The start Date is passed as epoch milliseconds to
                    // Utils.convertMilisecondToDateTime for display, and the end below is
                    // formatted the same way.
                    html.append("\n\n").append("Start: ").append(Utils.convertMilisecondToDateTime(parser.getStart().getTime()));
                }
                if (parser.getEnd() != null) {
                    html.append("\n\n").append("End: ").append(Utils.convertMilisecondToDateTime(parser.getEnd().getTime()));
                }
                if (parser.getLocation() != null) {
                    html.append("\n\n").append("Location: ").append(parser.getLocation());
                }
                // Only a missing coordinate (NaN) counts as absent; 0 is the equator or the prime
                // meridian and is shown.
                if (!Double.isNaN(parser.getLatitude())) {
                    html.append("\n\n").append("Latitude: ").append(parser.getLatitude());
                }
                if (!Double.isNaN(parser.getLongitude())) {
                    html.append("\n\n").append("Longitude: ").append(parser.getLongitude());
                }

            }
        } catch (Exception ignored) {

        }

        // Trimming drops the trailing blank lines left by the list loops, and any leading ones
        // when the first field was absent.
        return html.toString().trim();
    }

    /**
     * get VCARD from text
     */
    private static String getVCard(String value) {
        Result result = new Result(value, null, null, null);

        // The first non-null result wins, in this order: vCard, then DoCoMo address book, then
        // BIZCARD, then AU.
        AddressBookParsedResult parser = new VCardResultParser().parse(result);
        if (parser != null) {
            return formatAddressBook(parser);
        }

        parser = new AddressBookDoCoMoResultParser().parse(result);
        if (parser != null) {
            return formatAddressBook(parser);
        }

        // When BIZCARD also yields nothing, the AU form is tried. If every parser returns null,
        // formatAddressBook gets null and throws, and getText's catch then leaves the raw value.
        parser = new BizcardResultParser().parse(result);
        if (parser == null) {
            parser = new AddressBookAUResultParser().parse(result);
        }

        return formatAddressBook(parser);
    }

    /**
     * Arrange VCard before show it
     */
    private static String formatAddressBook(AddressBookParsedResult p) {
        // Builds one paragraph per present field, each preceded by a blank line. Only Name comes
        // without one, so a card without names starts with blank lines that getText's trim
        // removes.
        StringBuilder address = new StringBuilder();
        if (p.getNames() != null) {
            address.append("Name: ");
            // Each name is followed by a space, unlike the lists below, which put " - " only
            // between entries.
            for (int i = 0; i < p.getNames().length; i++) {
                address.append(p.getNames()[i]).append(" ");
            }
        }
        if (p.getOrg() != null) {
            address.append("\n\n").append("Organization: ").append(p.getOrg());
        }
        if (p.getTitle() != null) {
            address.append("\n\n").append("Job Title: ").append(p.getTitle());
        }
        if (p.getPhoneNumbers() != null) {
            address.append("\n\n").append("Phone-Fax: ");
            for (int i = 0; i < p.getPhoneNumbers().length; i++) {
                address.append(p.getPhoneNumbers()[i]);
                if (i != p.getPhoneNumbers().length - 1) {
                    address.append(" - ");
                }
            }
        }
        if (p.getEmails() != null) {
            address.append("\n\n").append("Email: ");
            for (int i = 0; i < p.getEmails().length; i++) {
                address.append(p.getEmails()[i]);
                if (i != p.getEmails().length - 1) {
                    address.append(" - ");
                }
            }
        }
        if (p.getAddresses() != null) {
            address.append("\n\n").append("Address: ");
            for (int i = 0; i < p.getAddresses().length; i++) {
                // Line breaks inside one address become commas. The space-plus-break pair is
                // replaced first, so "Main St" followed by a space and a break and then
                // "Springfield" reads "Main St, Springfield" rather than "Main St , Springfield".
                address.append(p.getAddresses()[i].replace(" \n", ", ").replace("\n", ", "));
                if (i != p.getAddresses().length - 1) {
                    address.append(" - ");
                }
            }
        }
        if (p.getURLs() != null) {
            address.append("\n\n").append("Web: ");
            for (int i = 0; i < p.getURLs().length; i++) {
                address.append(p.getURLs()[i]);
                if (i != p.getURLs().length - 1) {
                    address.append(" - ");
                }
            }
        }
        if (p.getBirthday() != null) {
            address.append("\n\n").append("Birthday: ").append(p.getBirthday());
        }
        if (p.getPronunciation() != null) {
            address.append("\n\n").append("Pronunciation: ").append(p.getPronunciation());
        }
        if (p.getNote() != null) {
            address.append("\n\n").append("Note: ").append(p.getNote());
        }
        return address.toString();
    }

    /**
     * get icon of item depending on its type
     */
    public static int getIcon(String value) {
        // Types not matched below, including any unrecognised string, fall back to the generic
        // code icon.
        int number = R.drawable.ic_code;
        if (value.equals(Key.WEB)) {
            number = R.drawable.ic_web;
        } else if (value.equals(Key.GEO)) {
            number = R.drawable.ic_map;
        } else if (value.equals(Key.TEL)) {
            number = R.drawable.ic_phone;
        } else if (value.equals(Key.SMS)) {
            number = R.drawable.ic_sms;
        } else if (value.equals(Key.EMAIL_ADDRESS)) {
            number = R.drawable.ic_mail;
        } else if (value.equals(Key.ADDRESSBOOK)) {
            number = R.drawable.ic_contact;
        } else if (value.equals(Key.WIFI)) {
            number = R.drawable.ic_wifi;
        } else if (value.equals(Key.CALENDAR)) {
            number = R.drawable.ic_event;
        }
        return number;
    }

    /**
     * arrange barcode, convert text to show. insert database
     *
     * @param context the active Context
     * @param type    type of barcode
     * @param value   text of barcode
     * @param format  barcode format
     */
    public static void arrangeCode(Context context, String type, String value, String format) {
        // The Time object uses the device's current timezone, so the stored date and time are
        // local.
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        // Gives a zero-padded, dot-separated year.month.day. insertData groups items by this exact
        // string, so every scan must use the same format.
        String date = now.format("%Y.%m.%d");
        String time = now.format("%H:%M:%S");
        // An empty value is not stored, but the detail page still opens and the device still
        // vibrates.
        if (!value.equals("")) {
            insertData(type, value, format, date, time);
        }
        // The array is positional: display text, format, type, date, time, then the raw value.
        // After it the device vibrates for 100 milliseconds.
        ReplaceToPage.DetailPage(context, new String[]{getText(type, value), format, type, date, time, value});
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
    }

    /**
     * insert item to database. If date existed, add item to exist date. If not, create a new date.
     *
     * @param type   type of barcode
     * @param value  text of barcode
     * @param format format of barcode
     * @param date   date in format yyyy.mm.dd
     * @param time   time in format hh:mm:ss
     */
    public static void insertData(String type, String value, String format, String date, String time) {
        // With no database open, nothing is stored and no error is reported.
        if (Global.mDB != null) {
            // A date row is created only on the first item of that date, so scans on the same date
            // share one dateID. That id is looked up after the insert and passed to insertItem as
            // a string.
            if (!Global.mDB.isDateExist(date)) {
                Global.mDB.insertDate(date);
            }
            int dateID = Global.mDB.dateID(date);
            Global.mDB.insertItem(dateID + "", type, value, format, time);
        }
    }

    /**
     * Writes the bitmap to QRCode.png in the Download folder of external storage, replacing any
     * earlier file of that name, then offers it through a share chooser.
     */
    public static void shareImage(Context context, Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/Download/";
        if (!new File(path).exists()) {
            // mkdir creates only this last folder level.
            new File(path).mkdir();
        }
        File file = new File(path, "QRCode.png");
        Intent shareIntent;
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 80 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();
            file.setReadable(true, false);

            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            // NEW_TASK lets the chooser start even when the context is not an Activity.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            e.printStackTrace();
            // If writing the file fails, nothing is shared.
            return;
        }
        try {
            // file URIs up to Android 6, a FileProvider URI from 7.0 on, where file URIs throw
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                context.startActivity(Intent.createChooser(shareIntent, "Share with..."));
            } else {
                // The authority string must match a FileProvider declared for this app. Otherwise
                // getUriForFile throws, and the toast below shows the error message.
                Uri photoURI = FileProvider.getUriForFile(context, "com.pelvevex.codescanner.provider", file);
                // Grants the receiving app temporary read access to the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                context.startActivity(Intent.createChooser(shareIntent, "Share with..."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds one BackupFileModel for each regular file in the folder and returns the list newest
     * first. A missing or unreadable folder makes listFiles return null, which gives an empty
     * list.
     */
    public static ArrayList<BackupFileModel> getBackupFiles(String path) {
        ArrayList<BackupFileModel> infos = new ArrayList<>();
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File mFile : files) {
                if (mFile.isDirectory()) {
                    getBackupFiles(mFile.getPath());
                } else {
                    if (mFile.exists()) {
                        BackupFileModel item = new BackupFileModel();
                        item.mName = mFile.getName().toUpperCase();
                        item.mPath = mFile.getPath();
                        // The display time joins a relative duration from Utils.toDuration with
                        // the calendar date of the last modification.
                        item.mTime = Utils.toDuration(mFile.lastModified()) + " - " + Utils.convertMilisecondToDate(mFile.lastModified());
                        // Bytes become whole kilobytes by integer division before formatting, so a
                        // 1500-byte file counts as 1 KB.
                        item.mSize = FileUtils.convertKBToGB(mFile.length() / 1024);
                        // The raw modification time is kept for sorting.
                        item.mTimeNum = mFile.lastModified();

                        infos.add(item);
                    }
                }
            }
        }
        return sortItems(infos);
    }

    /**
     * Bubble sort in place, descending by mTimeNum. Ties keep their order because only strictly
     * newer items move forward. Example: times 1, 3, 2 become 3, 1, 2 after the first swap and 3,
     * 2, 1 after the second.
     */
    private static ArrayList<BackupFileModel> sortItems(ArrayList<BackupFileModel> infos) {
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            // Each pass moves the oldest remaining item to index size - i - 1, so every later pass
            // stops one place earlier.
            for (int j = 1; j < size - i; j++) {
                if (infos.get(j).mTimeNum > infos.get(j - 1).mTimeNum) {
                    // swap the two elements
                    BackupFileModel temp = infos.get(j - 1);
                    infos.set(j - 1, infos.get(j));
                    infos.set(j, temp);
                }
            }
        }
        return infos;
    }

}
