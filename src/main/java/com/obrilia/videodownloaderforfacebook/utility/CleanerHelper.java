package com.obrilia.videodownloaderforfacebook.utility;

import com.obrilia.videodownloaderforfacebook.activity.BaseActivity;

import java.io.File;

/** Asks for the storage permission and, once granted, makes the saved-status folder. */
public class CleanerHelper {
    public CleanerHelper(BaseActivity activity) {
        activity.requestStoragePermission(() -> new File(UiHelper.savedStatusPath).mkdirs());
    }
}
