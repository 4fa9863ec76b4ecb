/*
 * One tick of the interstitial wait started by DashListAdapter.startAdTimer, run on the handler's
 * thread through AdCountdownTask. If an ad has loaded it stops the timer, closes the wait dialog
 * and shows the ad; once too many ticks pass without that, it stops the timer and runs the
 * adapter's pending action itself.
 */
package com.obrilia.videodownloaderforfacebook.activity;

class AdCountdownRunnable implements Runnable {
    final AdCountdownTask task;

    AdCountdownRunnable(AdCountdownTask task) {
        this.task = task;
    }

    public void run() {
        // Counts from 1 because startAdTimer resets it to 0 and the timer's first run comes at
        // once. The eighth run, about 14 seconds after the click, is the first with a count above
        // 7.
        task.adapter.elapsedTicks++;
        if (task.adapter.adPending) {
            if (task.adapter.timer != null) {
                task.adapter.timer.cancel();
                task.adapter.timer = null;
            }
            try {
                // Dismissing a dialog whose window is gone can throw IllegalArgumentException,
                // which is only printed here.
                if (task.adapter.progressDialog != null && task.adapter.progressDialog.isShowing()) {
                    task.adapter.progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            task.adapter.adPending = false;

            task.adapter.interstitialAd.show(task.adapter.activity);


        }

        // Give up waiting for the ad after eight ticks
        if (task.adapter.elapsedTicks > 7) {
            if (task.adapter.timer != null) {
                task.adapter.timer.cancel();
                task.adapter.timer = null;
            }
            task.adapter.adPending = false;
            try {
                if (task.adapter.progressDialog != null && task.adapter.progressDialog.isShowing()) {
                    task.adapter.progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Values other than 1, 2 or 3 run nothing.
            switch (task.adapter.pendingAction) {
                case 1:
                    task.adapter.openPlayer(task.position);
                    break;
                case 2:
                    task.adapter.shareDownloadedVideo();
                    break;
                case 3:
                    task.adapter.prepareDownload();
                    break;
            }
        }
    }
}
