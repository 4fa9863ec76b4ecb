/*
 * Helpers that find the broadcast receivers matching an intent and send that intent to each of
 * their packages in turn.
 */
package com.onesignal.shortcutbadger.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.onesignal.shortcutbadger.ShortcutBadgeException;

import java.util.Collections;
import java.util.List;

public class BroadcastHelper {

  public static boolean canResolveBroadcast(Context context, Intent intent) {
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> infos = pm.queryBroadcastReceivers(intent, 0);
    return infos != null && infos.size() > 0;
  }

  public static List<ResolveInfo> resolveBroadcast(Context context, Intent intent) {
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> infos = pm.queryBroadcastReceivers(intent, 0);
    // A null result from queryBroadcastReceivers becomes an empty list, so callers can check
    // size() without a null test.
    if (infos == null)
      return Collections.emptyList();
    return infos;
  }

  public static void sendIntentExplicitly(Context context, Intent intent) throws ShortcutBadgeException {
    List<ResolveInfo> infos = resolveBroadcast(context, intent);
    if (infos.size() == 0) {
      throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());
    }

    // Send an explicit copy of the intent to every package that can receive it
    for (ResolveInfo info : infos) {
      // Each send uses a fresh copy, so setting the package on one copy changes neither the
      // caller's intent nor the next copy; a null entry is skipped.
      Intent send = new Intent(intent);
      if (info != null) {
        send.setPackage(info.activityInfo.packageName);
        context.sendBroadcast(send);
      }
    }
  }

}
