/*
 * Opens the settings screen and picks the third entry of the dark-mode list through its dialog. It
 * then checks the summary and the default night mode. Last, it checks that a splash created
 * afterwards applies the stored choice again.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.obrilia.videodownloaderforfacebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dark-mode list in the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void darkModeChoiceShowsAsSummaryAppliesAndIsReadAtNextStart() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        ListPreference darkMode = fragment.findPreference(settings.getString(R.string.dark_mode));
        // Before any choice the summary shows the default entry.
        assertEquals("System default", darkMode.getSummary());

        darkMode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference library shows its list dialog as a fragment under this tag.
        DialogFragment dialogFragment = (DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        Dialog dialog = dialogFragment.getDialog();
        // Handles either AlertDialog class, since the dialog may come from AppCompat or from the
        // platform.
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        // Clicking position 2 picks the entry whose summary is Dark.
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Dark", darkMode.getSummary());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Switching to light mode first means the last assertion passes only if the splash's
        // onCreate reads the stored Dark choice again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
