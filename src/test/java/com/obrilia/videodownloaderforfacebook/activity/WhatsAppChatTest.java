package com.obrilia.videodownloaderforfacebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.obrilia.videodownloaderforfacebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J8: direct chat to a WhatsApp number. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppChatTest {

    @Test
    public void tenTypedDigitsOpenWhatsAppWithTheMessageAndClearTheBox() {
        WhatsAppChat chat = Robolectric.buildActivity(WhatsAppChat.class).setup().get();
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter viewLinks = new IntentFilter(Intent.ACTION_VIEW);
        viewLinks.addDataScheme("https");
        viewLinks.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(whatsapp, viewLinks);
        ((EditText) chat.findViewById(R.id.edit_mex)).setText("Hi there & bye");
        EditText number = chat.findViewById(R.id.edit_text);
        number.setText("9876543210");

        Intent sent = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+919876543210&text=Hi+there+%26+bye", sent.getData().toString());
        assertEquals("", number.getText().toString());
    }

    @Test
    public void sendWithNoNumberAsksForOne() {
        WhatsAppChat chat = Robolectric.buildActivity(WhatsAppChat.class).setup().get();
        chat.findViewById(R.id.bt).performClick();
        assertEquals("Enter Mobile Number To Start Charting...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
