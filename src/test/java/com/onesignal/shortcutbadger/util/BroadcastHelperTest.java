/*
 * Checks under Robolectric that BroadcastHelper.sendIntentExplicitly finds every receiver
 * registered for an intent's action and sends each one its own package-targeted copy, with the
 * extras kept. It also checks that an action no receiver declares makes the helper throw
 * ShortcutBadgeException.
 */
package com.onesignal.shortcutbadger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.test.core.app.ApplicationProvider;

import com.onesignal.shortcutbadger.ShortcutBadgeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

/** The broadcast helper sends an explicit copy per receiver package. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastHelperTest {

    @Test
    public void sendsOneExplicitCopyPerReceiverAndThrowsWithoutReceivers() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The shadow package manager lets the test declare receivers directly, with no manifest.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        for (String pkg : new String[] {"com.launcher.one", "com.launcher.two"}) {
            ComponentName receiver = new ComponentName(pkg, pkg + ".BadgeReceiver");
            packages.addReceiverIfNotPresent(receiver);
            // Without this filter the receiver would not match a query for the badge action, so it
            // would get no copy.
            packages.addIntentFilterForReceiver(receiver, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        }

        // The extra count 4 is set only on the original, so seeing it on a sent copy shows the
        // extras were carried over.
        BroadcastHelper.sendIntentExplicitly(app, new Intent("android.intent.action.BADGE_COUNT_UPDATE").putExtra("badge_count", 4));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Two receivers registered, so two copies are expected, not one implicit broadcast.
        assertEquals(2, sent.size());
        // The test expects the copies in the order the receivers were registered.
        assertEquals("com.launcher.one", sent.get(0).getPackage());
        assertEquals("com.launcher.two", sent.get(1).getPackage());
        assertEquals(4, sent.get(1).getIntExtra("badge_count", 0));
        // No filter was added for this action, so no receiver matches and the helper must throw.
        assertThrows(ShortcutBadgeException.class, () -> BroadcastHelper.sendIntentExplicitly(app, new Intent("no.receiver.ACTION")));
    }
}
