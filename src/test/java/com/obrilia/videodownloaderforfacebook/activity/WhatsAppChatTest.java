/*
 * Tests the direct-chat screen. A ten-digit number typed into the box starts a VIEW intent to the
 * WhatsApp package, with a send link carrying the number and the message. An empty number gives a
 * toast, and a picked contact's number is cut to its last ten digits. The contact pick is fed by
 * ContactsProvider, a stub registered under the contacts authority that answers every query with
 * one contact and one phone row.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;

import com.obrilia.videodownloaderforfacebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Direct chat to a WhatsApp number. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppChatTest {

    @Test
    public void tenTypedDigitsOpenWhatsAppWithTheMessageAndClearTheBox() {
        WhatsAppChat chat = Robolectric.buildActivity(WhatsAppChat.class).setup().get();
        // Registers an activity in the com.whatsapp package that handles https VIEW intents, so an
        // intent aimed at that package resolves in the test.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter viewLinks = new IntentFilter(Intent.ACTION_VIEW);
        viewLinks.addDataScheme("https");
        viewLinks.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(whatsapp, viewLinks);
        ((EditText) chat.findViewById(R.id.edit_mex)).setText("Hi there & bye");
        EditText number = chat.findViewById(R.id.edit_text);
        // Typing the tenth digit is enough to send; no button is pressed.
        number.setText("9876543210");

        Intent sent = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The phone gets "+91" before the ten digits, and the message is form-encoded: spaces
        // become "+" and "&" becomes "%26".
        assertEquals("https://api.whatsapp.com/send?phone=+919876543210&text=Hi+there+%26+bye", sent.getData().toString());
        // The number box is emptied after sending.
        assertEquals("", number.getText().toString());
    }

    @Test
    public void sendWithNoNumberAsksForOne() {
        WhatsAppChat chat = Robolectric.buildActivity(WhatsAppChat.class).setup().get();
        // With the number box left empty, the send button only shows the toast and starts nothing.
        chat.findViewById(R.id.bt).performClick();
        assertEquals("Enter Mobile Number To Start Charting...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** A picked contact's number, written with a trunk 0 or a country code, fills in its last ten digits. */
    @Test
    public void pickedContactFillsInTheNumbersLastTenDigits() {
        // Routes queries under ContactsContract.AUTHORITY to the stub below.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        WhatsAppChat chat = Robolectric.buildActivity(WhatsAppChat.class).setup().get();
        // Both spellings end in the same ten digits, 9876543210. One has a leading 0 and a space,
        // the other a "91" prefix.
        for (String picked : new String[] {"098765 43210", "919876543210"}) {
            ContactsProvider.number = picked;
            // Reset before each pick, so the second result is handled from the same flag state as
            // the first.
            AppState.contactPicked = false;
            // Request code 1 with RESULT_OK and a contact Uri whose id, 7, matches the stub's row.
            chat.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
            // The toast shows the ten digits that were filled in.
            assertEquals("9876543210", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The contacts app's data: one contact, with one number. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Set by the test before each pick; every phone query returns it.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone lookups (any Uri under Phone.CONTENT_URI) get one row with the current number.
            // Every other query gets the single contact, id 7, marked as having a phone number.
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {Phone.NUMBER});
                phones.addRow(new Object[] {number});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[] {"7", "Asha", "1"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
