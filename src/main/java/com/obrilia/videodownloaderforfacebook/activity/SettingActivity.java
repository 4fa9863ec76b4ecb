/*
 * Hosts a preference screen whose values are stored in the "Theme" SharedPreferences file and
 * applies the dark-mode choice as soon as it changes. The fragment binds its preferences to that
 * file, and the activity listens on the same file while it exists, registering in onCreate and
 * unregistering in onDestroy. A stored value is matched by its position in
 * R.array.dark_mode_values, from 0 to 3, to follow-system, light, dark or battery-based night
 * mode. The activity also supplies the summary text for the dark-mode list.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.obrilia.videodownloaderforfacebook.R;

public class SettingActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.SummaryProvider<ListPreference> {
    /**
     * Shows the label of the chosen entry for the dark-mode list; a null preference or any other
     * key gets the fixed text "Unknown Preference".
     */
    @Override

    public CharSequence provideSummary(ListPreference listPreference) {
        if (listPreference == null) {

            return ("Unknown Preference");

        }
        if (listPreference.getKey().equals(getString(R.string.dark_mode))) {

            return (listPreference.getEntry());

        }
        return ("Unknown Preference");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.settings, new SettingsFragment());
        transaction.commit();
        // Registering on "Theme", the file the fragment writes to, is what lets changes made in
        // the fragment reach onSharedPreferenceChanged.
        getSharedPreferences("Theme", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering from the same "Theme" file matches the registration in onCreate.
        getSharedPreferences("Theme", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String darkModeKey = getString(R.string.dark_mode);
        // Ignores a null key and any key other than dark mode; the key is compared without regard
        // to case.
        if (key == null || !key.equalsIgnoreCase(darkModeKey) || sharedPreferences == null)
            return;
        // The array needs at least four entries whenever a value reaches the last test. A value
        // that matches none of them leaves the night mode unchanged, while a value equal to entry
        // 2 forces dark mode.
        String[] darkModeValues = getResources().getStringArray(R.array.dark_mode_values);
        String defaultValue = darkModeValues[0];// default is system
        String value = sharedPreferences.getString(darkModeKey, defaultValue);
        if (value == null)
            return;
        if (value.equalsIgnoreCase(darkModeValues[0]))// system
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        else if (value.equalsIgnoreCase(darkModeValues[1]))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        else if (value.equalsIgnoreCase(darkModeValues[2]))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else if (value.equalsIgnoreCase(darkModeValues[3]))// battery
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The file name has to be set before the preferences are inflated, so that they read
            // from and write to "Theme".
            getPreferenceManager().setSharedPreferencesName("Theme");
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            ListPreference darkMode = findPreference(getString(R.string.dark_mode));
            // The fragment must be hosted by SettingActivity or the cast throws. The dark-mode key
            // must also exist in root_preferences, because a null from findPreference would fail
            // on this call.
            darkMode.setSummaryProvider((SettingActivity) requireActivity());
        }
    }
}
