package com.pelvevex.utils;

import com.pelvevex.codescanner.R;

public class Global {
    public static final String[] Create_Code_Name = new String[]{"Plain Text", "Telephone Number", "Website URL", "Google Maps Location", "Wifi Login", "SMS Message", "Email Address", "Email Message", "Contact Details (VCARD)", "Contact Details (MECARD)", "Event (VCALENDAR)"};
    public static final int[] Create_Code_Icon = {R.drawable.ic_code, R.drawable.ic_phone, R.drawable.ic_web, R.drawable.ic_map, R.drawable.ic_wifi, R.drawable.ic_sms, R.drawable.ic_mail, R.drawable.ic_mail, R.drawable.ic_contact, R.drawable.ic_contact, R.drawable.ic_event};
    public static final String[][] Create_Code_Text = new String[][]{{"Text"}, {"Phone Number"}, {"Website URL"}, {"Latitude", "Longitude"}, {"SSID/Network Name", "Password", "Network Type"}, {"Phone Number", "SMS Message"}, {"Email Address"}, {"Email Address", "Subject", "Body"}, {"First Name", "Last Name", "Job Title", "Phone Number", "Cell Phone", "Fax Number", "Email Address", "Website URL", "Organization", "Street Address", "City", "State", "Zip/Postcode", "Country", "Notes"}, {"First Name", "Last Name", "Phone Number", "Email Address", "Website URL", "Street Address", "City", "State", "Zip/Postcode", "Country", "Notes"}, {"Event Name", "Start Date & Time", "End Date & Time", "Event Location"}};
    public static final int[][] Create_Code_Type = new int[][]{{1}, {3}, {16}, {3, 3}, {1, 1, 1}, {3, 262144}, {32}, {32, 1, 1}, {1, 1, 1, 3, 3, 3, 32, 16, 1, 1, 1, 1, 2, 1, 1}, {1, 1, 3, 32, 16, 1, 1, 1, 2, 1, 1}, {1, 1, 1, 1}};
    public static DB_Adapter mDB = null;
}
