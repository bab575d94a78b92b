/*
 * Turns decoded scan text or a file path into system intents that share a file, join a Wi-Fi
 * network, compose an email, insert a contact or open a new calendar event. Each text-based method
 * wraps the raw string in a ZXing Result, tries one or more ZXing result parsers, copies the
 * parsed fields into intent extras and starts the target activity with FLAG_ACTIVITY_NEW_TASK. The
 * methods keep no state between calls, so they can be called in any order. Wi-Fi joining takes one
 * of two paths: a ConnectivityManager network request on API 29 and above, or a WifiConfiguration
 * added through WifiManager below that.
 */
package com.pelvevex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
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
import com.google.zxing.client.result.SMTPResultParser;
import com.google.zxing.client.result.VCardResultParser;
import com.google.zxing.client.result.VEventResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.client.result.WifiResultParser;

import java.io.File;
import java.util.List;

public class OpenUtils {
    /**
     * Sends the file at path with MIME type as EXTRA_STREAM through a chooser. Any exception while
     * building the URI or starting the chooser is printed and shown as an "error" toast, so
     * callers get no return value or exception.
     */
    public static void share(Activity mContext, String path, String type) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setType(type);

        try {
            // Up to API 25 a plain file URI is attached. From API 26 on, FileProvider turns the
            // path into a content URI. It throws if the authority has no declared provider or the
            // file lies outside the provider's configured paths, and that exception reaches the
            // catch below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            } else {
                Uri fileUri = FileProvider.getUriForFile(
                        mContext,
                        "com.pelvevex.codescanner.provider",
                        new File(path));
                // Without the read grant the receiving app could not open the content URI it is
                // handed.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
            }

            mContext.startActivity(Intent.createChooser(share, "Share with..."));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext.getApplicationContext(), "error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the SSID, password and encryption type from WIFI: text and tries to join that network.
     * If the parser returns null, all three stay empty strings and the code still goes on to
     * attempt a connection.
     */
    public static void connectWiFi(final Activity context, String data) {
        // Only the text is set. The raw bytes, result points and barcode format are null, and the
        // parsers used here read only the text.
        Result result = new Result(data, null, null, null);
        String ssid = "";
        String password = "";
        String type = "";
        WifiParsedResult wifiResult = new WifiResultParser().parse(result);
        if (wifiResult != null) {
            ssid = wifiResult.getSsid();
            password = wifiResult.getPassword();
            // The encryption string is matched below only by case-insensitive substring checks for
            // "WEP" and "WPA", so any other value is treated as an open network.
            type = wifiResult.getNetworkEncryption();
        }

        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // From API 29 the request goes through ConnectivityManager, and the system shows its
            // own dialog for the user to approve the network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // In this branch the code never turns Wi-Fi on itself. When Wi-Fi is off, the user
                // is sent straight to Wi-Fi settings.
                if (wifiManager.isWifiEnabled()) {
                    // A WPA network gets its passphrase as WPA2. Any other network is asked for
                    // as open; the specifier has no WEP form, so a WEP network is not found and
                    // the user is sent to Wi-Fi settings.
                    WifiNetworkSpecifier.Builder specifierBuilder = new WifiNetworkSpecifier.Builder()
                            .setSsid(ssid);
                    if (type.toUpperCase().contains("WPA")) {
                        specifierBuilder.setWpa2Passphrase(password);
                    }
                    WifiNetworkSpecifier wifiNetworkSpecifier = specifierBuilder.build();
                    // INTERNET is removed from the default capabilities so the request can match
                    // the target network whether or not it reports internet access.
                    NetworkRequest networkRequest = new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .setNetworkSpecifier(wifiNetworkSpecifier)
                            .build();
                    final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // The callback unregisters itself when no network is found. On success it
                    // stays registered, since unregistering would release the network.
                    connectivityManager.requestNetwork(networkRequest, new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onUnavailable() {
                            // The toast shows first, then Wi-Fi settings open 2000 ms later so the
                            // user can join by hand.
                            Toast.makeText(context, "Connect failed", Toast.LENGTH_SHORT).show();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            }, 2000);
                            connectivityManager.unregisterNetworkCallback(this);
                        }

                        @Override
                        public void onAvailable(Network network) {
                            // Only a toast is shown. The Network object is not bound to the
                            // process or stored.
                            Toast.makeText(context, "Connected", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            } else {
                // Below API 29, Wi-Fi is switched on if needed and a WifiConfiguration is built.
                // The SSID is wrapped in double quotes, so Home becomes "Home", which is the form
                // WifiConfiguration uses for ASCII names.
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                WifiConfiguration wc = new WifiConfiguration();
                wc.SSID = "\"" + ssid + "\"";
                wc.status = WifiConfiguration.Status.ENABLED;
                wc.priority = 40;
                // WEP is tested before WPA, so a type string containing both is configured as WEP.
                if (type.toUpperCase().contains("WEP")) {
                    wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                    // Hex keys are used as-is, other keys are quoted as ASCII
                    boolean isHexKey = password.matches("^[0-9a-fA-F]+$");
                    // For example, 0A1B2C3D4E is stored unquoted, while pass1 becomes "pass1". A
                    // purely numeric key such as 12345 also matches the hex pattern.
                    if (isHexKey) {
                        wc.wepKeys[0] = password;
                    } else {
                        wc.wepKeys[0] = "\"".concat(password).concat("\"");
                    }
                    // Slot 0 is the transmit key because that is the slot the key was just stored
                    // in.
                    wc.wepTxKeyIndex = 0;
                } else if (type.toUpperCase().contains("WPA")) {
                    wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    // The passphrase is stored quoted, so secret becomes "secret".
                    wc.preSharedKey = "\"" + password + "\"";
                } else {
                    // An open network uses key management NONE and no auth algorithms, and no key
                    // or preSharedKey is set.
                    wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    wc.allowedAuthAlgorithms.clear();
                    wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                }

                // When addNetwork returns -1, the SSID is searched for among the saved networks.
                // Any other id is enabled directly.
                int netId = wifiManager.addNetwork(wc);
                if (netId == -1) {
                    // Network already exists: look it up among the configured ones
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // The method returns without connecting after asking for the permission.
                        // The request result arrives later in the activity, so the user has to
                        // start the connection again.
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
                        Toast.makeText(context, "Please allow location permission to check and connect wifi list", Toast.LENGTH_LONG).show();
                        return;
                    }
                    List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();

                    // Only the first saved entry whose quoted SSID matches is used. If none
                    // matches, nothing is enabled, yet the "Connect to" toast below still shows.
                    for (WifiConfiguration config : list) {
                        if (config.SSID != null && config.SSID.equals("\"" + ssid + "\"")) {
                            // The code disconnects first, then enables the chosen network with
                            // true as the second argument, then calls reconnect so the device
                            // moves to that network.
                            wifiManager.disconnect();
                            wifiManager.enableNetwork(config.networkId, true);
                            wifiManager.reconnect();
                            break;
                        }
                    }
                } else {
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(netId, true);
                    wifiManager.reconnect();
                }
                Toast.makeText(context, "Connect to " + ssid, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception thrown by the Wi-Fi calls in either API branch ends here as a toast
            // naming the SSID.
            Toast.makeText(context, "error " + ssid, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds a mail chooser. The standard email parser is tried first, then the DoCoMo parser,
     * then the SMTP form.
     */
    public static void sendMail(Activity context, String data) {
        Result result = new Result(data, null, null, null);
        EmailAddressParsedResult addressResult = new EmailAddressResultParser().parse(result);
        if (addressResult == null) {
            addressResult = new EmailDoCoMoResultParser().parse(result);
        }
        if (addressResult == null) {
            addressResult = new SMTPResultParser().parse(result);
        }
        // A missing subject or body is sent as an empty string instead of a null extra.
        String subject = "";
        if (addressResult.getSubject() != null) {
            subject = addressResult.getSubject();
        }
        String body = "";
        if (addressResult.getBody() != null) {
            body = addressResult.getBody();
        }
        // A bare mailto: URI limits the handlers to email apps. The addresses travel in the extras
        // rather than in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // To, CC and BCC go in as String arrays, one entry per address.
        intent.putExtra(Intent.EXTRA_EMAIL, addressResult.getTos());
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, addressResult.getCCs());
        intent.putExtra(Intent.EXTRA_BCC, addressResult.getBCCs());
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent is wrapped in a chooser, so the user picks the mail app each time.
        context.startActivity(Intent.createChooser(intent, "Share with"));
    }

    /**
     * Builds a contact-insert intent from vCard, DoCoMo, BIZCARD or AU text, with parsers tried
     * in that order. Addresses, URLs, birthday, pronunciation, every email and phone, and the note
     * are gathered into NOTES.
     */
    public static void addContact(Context context, String data) {
        Result result = new Result(data, null, null, null);
        AddressBookParsedResult addressBook = new VCardResultParser().parse(result);
        if (addressBook == null) {
            addressBook = new AddressBookDoCoMoResultParser().parse(result);
        }
        if (addressBook == null) {
            addressBook = new BizcardResultParser().parse(result);
        }
        if (addressBook == null) {
            addressBook = new AddressBookAUResultParser().parse(result);
        }
        // Each name part is followed by a space, so ["Jane", "Doe"] becomes "Jane Doe " with a
        // trailing space.
        StringBuilder name = new StringBuilder();
        StringBuilder message = new StringBuilder();
        if (addressBook.getNames() != null) {
            for (int i = 0; i < addressBook.getNames().length; i++) {
                name.append(addressBook.getNames()[i]).append(" ");
            }
        }
        String org = "";
        if (addressBook.getOrg() != null) {
            org = addressBook.getOrg();
        }
        String title = "";
        if (addressBook.getTitle() != null) {
            title = addressBook.getTitle();
        }
        if (addressBook.getAddresses() != null) {
            for (int i = 0; i < addressBook.getAddresses().length; i++) {
                // " \n" is replaced before "\n" so a line break after a space does not leave " ,
                // ". For example, "1 Main St \nTown" becomes "1 Main St, Town". Several addresses
                // are joined with no separator, and one newline follows them all.
                message.append(addressBook.getAddresses()[i].replace(" \n", ", ").replace("\n", ", "));
            }
            message.append("\n");
        }

        if (addressBook.getURLs() != null) {
            // URLs are joined with ";" and no trailing separator, so [a, b, c] becomes "a;b;c".
            for (int i = 0; i < addressBook.getURLs().length; i++) {
                message.append(addressBook.getURLs()[i]);
                if (i != addressBook.getURLs().length - 1) {
                    message.append(";");
                }
            }
            message.append("\n");
        }
        if (addressBook.getBirthday() != null) {
            message.append(addressBook.getBirthday());
            message.append("\n");
        }
        if (addressBook.getPronunciation() != null) {
            message.append(addressBook.getPronunciation());
            message.append("\n");
        }
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name.toString());
        // Only the first three emails fill the insert fields, but every email is also copied into
        // the notes, one per line. Phone numbers below are handled the same way.
        if (addressBook.getEmails() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, addressBook.getEmails()[0]);
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL_ISPRIMARY, addressBook.getEmails()[0]);
            if (addressBook.getEmails().length > 1) {
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, addressBook.getEmails()[1]);
            }
            if (addressBook.getEmails().length > 2) {
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, addressBook.getEmails()[2]);
            }

            for (int i = 0; i < addressBook.getEmails().length; i++) {
                message.append(addressBook.getEmails()[i]).append("\n");
            }
        }
        if (addressBook.getPhoneNumbers() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, addressBook.getPhoneNumbers()[0]);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_ISPRIMARY, addressBook.getPhoneNumbers()[0]);
            if (addressBook.getPhoneNumbers().length > 1) {
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, addressBook.getPhoneNumbers()[1]);
            }
            if (addressBook.getPhoneNumbers().length > 2) {
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, addressBook.getPhoneNumbers()[2]);
            }
            for (int i = 0; i < addressBook.getPhoneNumbers().length; i++) {
                message.append(addressBook.getPhoneNumbers()[i]).append("\n");
            }
        }
        if (addressBook.getNote() != null) {
            // The note comes last and gets no trailing newline.
            message.append(addressBook.getNote());
        }
        // Company and job title are always sent, as empty strings when the card has none.
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, org);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, title);
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, message.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The contacts app opens its insert screen with these fields filled in, and the user still
        // has to confirm the save.
        context.startActivity(intent);
    }

    /**
     * Parses VEVENT text and opens the calendar editor with the summary, start time, and, when
     * present, the end time and location.
     */
    public static void addEvent(Context context, String data){
        Result result = new Result(data, null, null, null);
        String location = "";
        CalendarParsedResult calendarResult = new VEventResultParser().parse(result);
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // ACTION_EDIT with the event item MIME type opens a new-event editor instead of saving the
        // event directly.
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(Events.TITLE, calendarResult.getSummary());
        // Date.getTime() gives milliseconds since the epoch, which is the unit
        // EXTRA_EVENT_BEGIN_TIME takes.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarResult.getStart().getTime());
        if (calendarResult.getEnd() != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarResult.getEnd().getTime());
        }
        if (calendarResult.getLocation() != null) {
            location = calendarResult.getLocation();
            intent.putExtra(Events.EVENT_LOCATION, location);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
