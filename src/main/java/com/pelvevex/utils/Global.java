/*
 * Holds constant tables for the code-creation screens plus the shared database adapter. The four
 * Create_Code arrays are parallel and each has eleven entries: index i gives a code kind's name,
 * its icon, its input field labels and one Android input type per label. For example, index 3 is
 * Google Maps Location, with labels Latitude and Longitude, both entered with the phone input
 * class.
 */
package com.pelvevex.utils;

import com.pelvevex.codescanner.R;

import static android.text.InputType.TYPE_CLASS_NUMBER;
import static android.text.InputType.TYPE_CLASS_PHONE;
import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE;
import static android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
import static android.text.InputType.TYPE_TEXT_VARIATION_URI;

public class Global {
    public static final String[] Create_Code_Name = new String[]{"Plain Text", "Telephone Number", "Website URL", "Google Maps Location", "Wifi Login", "SMS Message", "Email Address", "Email Message", "Contact Details (VCARD)", "Contact Details (MECARD)", "Event (VCALENDAR)"};
    /**
     * Email Address and Email Message share the mail icon, and both contact formats share the
     * contact icon.
     */
    public static final int[] Create_Code_Icon = {R.drawable.ic_code, R.drawable.ic_phone, R.drawable.ic_web, R.drawable.ic_map, R.drawable.ic_wifi, R.drawable.ic_sms, R.drawable.ic_mail, R.drawable.ic_mail, R.drawable.ic_contact, R.drawable.ic_contact, R.drawable.ic_event};
    /**
     * Each inner label array has the same length as the matching inner array of Create_Code_Type,
     * e.g. 15 fields for the VCARD contact and 11 for MECARD, so label j and type j describe the
     * same field.
     */
    public static final String[][] Create_Code_Text = new String[][]{{"Text"}, {"Phone Number"}, {"Website URL"}, {"Latitude", "Longitude"}, {"SSID/Network Name", "Password", "Network Type"}, {"Phone Number", "SMS Message"}, {"Email Address"}, {"Email Address", "Subject", "Body"}, {"First Name", "Last Name", "Job Title", "Phone Number", "Cell Phone", "Fax Number", "Email Address", "Website URL", "Organization", "Street Address", "City", "State", "Zip/Postcode", "Country", "Notes"}, {"First Name", "Last Name", "Phone Number", "Email Address", "Website URL", "Street Address", "City", "State", "Zip/Postcode", "Country", "Notes"}, {"Event Name", "Start Date & Time", "End Date & Time", "Event Location"}};
    public static final int[][] Create_Code_Type = new int[][]{
            {TYPE_CLASS_TEXT},
            {TYPE_CLASS_PHONE},
            {TYPE_TEXT_VARIATION_URI},
            {TYPE_CLASS_PHONE, TYPE_CLASS_PHONE},
            {TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT},
            {TYPE_CLASS_PHONE, TYPE_TEXT_FLAG_IME_MULTI_LINE},
            {TYPE_TEXT_VARIATION_EMAIL_ADDRESS},
            {TYPE_TEXT_VARIATION_EMAIL_ADDRESS, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT},
            {TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_PHONE, TYPE_CLASS_PHONE, TYPE_CLASS_PHONE, TYPE_TEXT_VARIATION_EMAIL_ADDRESS, TYPE_TEXT_VARIATION_URI, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_NUMBER, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT},
            {TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_PHONE, TYPE_TEXT_VARIATION_EMAIL_ADDRESS, TYPE_TEXT_VARIATION_URI, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_NUMBER, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT},
            {TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT, TYPE_CLASS_TEXT}};
    /**
     * A shared adapter that stays null until assigned; DB_Adapter.dateID reads its maximum Date ID
     * through this field, so the field must be set before that call.
     */
    public static DB_Adapter mDB = null;
}
