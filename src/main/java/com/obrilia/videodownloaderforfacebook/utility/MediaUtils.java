/*
 * Carries out the status viewer's file actions. Action "d" copies the file into the save folder
 * under its own name and shows a toast. Any other action sends the file as a stream through a
 * system chooser, typed video or image from its path, and "w" also limits that send to one
 * package.
 */
package com.obrilia.videodownloaderforfacebook.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.common.io.Files;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.fragment.FullScreenStatusFragment;

import java.io.File;
import java.io.IOException;

/** The status viewer's actions on a file: share ("s"), share to WhatsApp ("w"), save ("d"). */
public class MediaUtils {

    /**
     * The saved copy is looked up by file name only, so a same-named file counts as saved whatever
     * its content.
     */
    public static boolean isAlreadySaved(String name, String saveFolder) {
        return new File(saveFolder, name).exists();
    }

    public static void handleAction(String path, String saveFolder, String action, Activity activity) {
        File file = new File(path);
        if (action.equals("d")) {
            try {
                Files.copy(file, new File(saveFolder, file.getName()));
                Toast.makeText(activity, R.string.status_saved_toast, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(FullScreenStatusFragment.isVideoPath(path) ? "video/*" : "image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (action.equals("w")) {
            send.setPackage("com.whatsapp");
        }
        activity.startActivity(Intent.createChooser(send, null));
    }
}
