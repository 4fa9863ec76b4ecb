/*
 * Performs one poll of the interstitial wait on the main thread; RefreshTask posts one every two
 * seconds. It counts the tick, and if an ad is ready it stops the timer, dismisses the dialog and
 * shows the ad, leaving the follow-up action to the content callback. Once more than seven ticks
 * have passed, it stops the timer, dismisses the dialog and runs the pending action directly.
 */
package com.obrilia.videodownloaderforfacebook.adapter;

class RefreshRunnable implements Runnable {
    final RefreshTask refreshTask;

    RefreshRunnable(RefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    public void run() {
        refreshTask.adapter.tickCount++;
        if (refreshTask.adapter.adReady) {
            if (refreshTask.adapter.adTimer != null) {
                refreshTask.adapter.adTimer.cancel();
                refreshTask.adapter.adTimer = null;
            }
            try{
                if (refreshTask.adapter.progressDialog != null && refreshTask.adapter.progressDialog.isShowing())
                    refreshTask.adapter.progressDialog.dismiss();
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }

            // Cleared before show, so a poll that was already queued does not show the same ad
            // again.
            refreshTask.adapter.adReady = false;
            refreshTask.adapter.interstitialAd.show(refreshTask.adapter.activity);
        }
        // The count first passes 7 on the eighth tick, about 14 seconds after the tap.
        if (refreshTask.adapter.tickCount > 7) {
            if (refreshTask.adapter.adTimer != null) {
                refreshTask.adapter.adTimer.cancel();
                refreshTask.adapter.adTimer = null;
            }
            refreshTask.adapter.adReady = false;

            try{
                if (refreshTask.adapter.progressDialog != null && refreshTask.adapter.progressDialog.isShowing())
                    refreshTask.adapter.progressDialog.dismiss();
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }

            switch (refreshTask.adapter.pendingAction) {
                case 1:
                    refreshTask.adapter.playVideo(refreshTask.position);
                    break;
                case 2:
                    refreshTask.adapter.shareCurrent();
                    break;
                case 3:
                    refreshTask.adapter.saveVideoLocally();
                    break;
            }
        }
    }
}
