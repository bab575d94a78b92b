/*
 * Checks the three ArrangeCodeUtils lookups over sample raw scan strings. getType sorts the raw
 * text into a Key type, getText turns type and raw text into the multi-line text shown to the
 * user, and getIcon picks the drawable for the type.
 */
package com.pelvevex.utils;

import static org.junit.Assert.assertEquals;

import com.pelvevex.codescanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArrangeCodeUtilsTest {

    /**
     * getText and getIcon receive the expected type rather than getType's result, so each lookup
     * is checked on its own.
     */
    private void check(String raw, String type, String text, int icon) {
        assertEquals(type, ArrangeCodeUtils.getType(raw));
        assertEquals(text, ArrangeCodeUtils.getText(type, raw));
        assertEquals(icon, ArrangeCodeUtils.getIcon(type));
    }

    @Test
    public void eachKindGetsItsTypeDisplayTextAndIcon() {
        check("https://example.org/a", Key.WEB, "https://example.org/a", R.drawable.ic_web);
        // A geo: pair becomes two labelled lines, latitude first.
        check("geo:12.5,40.1", Key.GEO, "Latitude: 12.5\n\nLongitude: 40.1", R.drawable.ic_map);
        check("TEL:+4412345", Key.TEL, "+4412345", R.drawable.ic_phone);
        // Labels must match character for character, including the space before the message colon.
        check("SMSTO:123:hi", Key.SMS, "Number: 123\n\nMessenge : hi", R.drawable.ic_sms);
        check("MATMSG:TO:a@b.com;SUB:Hello;BODY:Text;;", Key.EMAIL_ADDRESS, "Email: a@b.com\n\nSubject: Hello\n\nBody: Text", R.drawable.ic_mail);
        // The MATMSG and SMTP forms of an email give identical text.
        check("SMTP:a@b.com:Hello:Text", Key.EMAIL_ADDRESS, "Email: a@b.com\n\nSubject: Hello\n\nBody: Text", R.drawable.ic_mail);
        check("MECARD:N:Ann Lee;TEL:123;EMAIL:a@b.com;;", Key.ADDRESSBOOK, "Name: Ann Lee \n\nPhone-Fax: 123\n\nEmail: a@b.com", R.drawable.ic_contact);
        // Both contact forms give the same layout. The name keeps a trailing space, and a note is
        // shown last.
        check("MEMORY:note\r\nNAME1:Ann Lee\r\nTEL1:123\r\n", Key.ADDRESSBOOK, "Name: Ann Lee \n\nPhone-Fax: 123\n\nNote: note", R.drawable.ic_contact);
        // With nopass and no P field, the password line stays empty.
        check("WIFI:S:Cafe;T:nopass;;", Key.WIFI, "Name: Cafe\n\nPassword: \n\nEncryption: nopass", R.drawable.ic_wifi);
        // The quotes around the password are removed.
        check("WIFI:S:home;T:WPA;P:\"pw\";;", Key.WIFI, "Name: home\n\nPassword: pw\n\nEncryption: WPA", R.drawable.ic_wifi);
        // The compact DTSTART value is shown as day/month/year followed by hours:minutes.
        check("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20261217T093000\nLOCATION:Hall\nEND:VEVENT", Key.CALENDAR, "Event: Party\n\nStart: 17/12/2026 09:30\n\nLocation: Hall", R.drawable.ic_event);
        // A GEO line takes the place of the location, and latitude 0 prints as 0.0, so the
        // coordinates are formatted as doubles.
        check("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20261217T093000\nGEO:0;32.5\nEND:VEVENT", Key.CALENDAR, "Event: Party\n\nStart: 17/12/2026 09:30\n\nLatitude: 0.0\n\nLongitude: 32.5", R.drawable.ic_event);
        // Text that matches no pattern is typed TEXT and shown unchanged.
        check("just some text", "TEXT", "just some text", R.drawable.ic_code);
    }

    @Test
    public void textThatFailsItsParserIsShownAsItIs() {
        // When the type's parser rejects the text, getText returns the raw string instead of
        // failing.
        assertEquals("not a phone", ArrangeCodeUtils.getText(Key.TEL, "not a phone"));
        assertEquals("WIFI:broken", ArrangeCodeUtils.getText(Key.WIFI, "WIFI:broken"));
    }
}
