package com.obrilia.videodownloaderforfacebook.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obrilia.videodownloaderforfacebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2: each dashboard entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class NewDashboardActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        NewDashboardActivity dashboard = Robolectric.setupActivity(NewDashboardActivity.class);
        int[] buttons = {R.id.btnReels, R.id.btnSettings};
        Class<?>[] screens = {SecondActivity2.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
