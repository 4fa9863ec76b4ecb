// Stand-in for the download library's helpers (downloader.manager.core.util.DownloadUtils).
package downloader.manager.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownloadUtils {
    public static Uri toUri(String url) {
        return Uri.parse(url);
    }

    /** Opens a downloaded file in the app that views its type. */
    public static void openFile(Context context, Uri file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(file, context.getContentResolver().getType(file));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
