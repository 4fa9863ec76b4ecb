/*
 * Keeps app-wide folder paths and a download description in static fields, and applies the saved
 * night mode. init fills the folder fields from external storage and the app name; they stay null
 * until it runs, so it has to come before any reader of them. applyTheme reads the stored choice
 * and maps it to an AppCompat night mode.
 */
package com.obrilia.videodownloaderforfacebook.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import androidx.appcompat.app.AppCompatDelegate;

import com.obrilia.videodownloaderforfacebook.R;

/**
 * Folders the status screens read and write, the download description, and the saved night mode.
 */
public class UiHelper {
    public static String whatsappStatusPath;
    public static String whatsappBusinessStatusPath;
    public static String mojStatusPath;
    public static String savedStatusPath;
    public static String description = "Downloading video";

    /**
     * Each folder path ends in a slash, so callers can append a file name directly.
     */
    public static void init(Context context) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        whatsappStatusPath = root + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        whatsappBusinessStatusPath = root + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";
        mojStatusPath = root + "/Android/media/in.mohalla.video/Moj/Status/";
        savedStatusPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/" + context.getString(R.string.app_name) + "/Statuses/";
    }

    /** Sets the night mode saved in the "Theme" file; call it before setContentView. */
    public static void applyTheme(Activity activity) {
        String[] modes = activity.getResources().getStringArray(R.array.dark_mode_values);
        String value = activity.getSharedPreferences("Theme", Context.MODE_PRIVATE)
                .getString(activity.getString(R.string.dark_mode), activity.getString(R.string.dark_mode_def_value));
        int[] nightModes = {AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO,
                AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY};
        // Values and modes pair by index, so a saved value equal to element 2 of the array selects
        // MODE_NIGHT_YES. A value that matches none leaves the night mode as it was.
        for (int i = 0; i < modes.length; i++) {
            if (modes[i].equalsIgnoreCase(value)) {
                AppCompatDelegate.setDefaultNightMode(nightModes[i]);
            }
        }
    }
}
