/*
 * Clicks each dashboard button in turn and checks that it starts the matching screen.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obrilia.videodownloaderforfacebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each dashboard entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class NewDashboardActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        NewDashboardActivity dashboard = Robolectric.setupActivity(NewDashboardActivity.class);
        // buttons and screens pair by index, so the two arrays must keep the same order and
        // length.
        int[] buttons = {R.id.btnSettings, R.id.btnDirectChat, R.id.btnStatuses, R.id.btnSavedStatuses, R.id.btnReels};
        Class<?>[] screens = {SettingActivity.class, WhatsAppChat.class, WhatsappCleanerActivity.class, CleanerActivity.class,
                SecondActivity2.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            // Reading the next started activity also removes it from the queue, so each check sees
            // only the start from its own click.
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
