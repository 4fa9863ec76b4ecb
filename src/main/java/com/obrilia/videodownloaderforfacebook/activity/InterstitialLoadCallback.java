/*
 * Receives the result of loading the interstitial for the row at position and shares the adapter's
 * state with the countdown. A loaded ad is handed to the adapter for the next countdown tick to
 * show. A failed load closes the wait dialog, stops the countdown and runs the pending action,
 * unless the countdown has already run it.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final DashListAdapter adapter;
    final int position;

    InterstitialLoadCallback(DashListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        // Clearing adPending here keeps a tick that is still queued from trying to show an ad.
        adapter.interstitialAd = null;
        adapter.adPending = false;
        try {
            if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
                adapter.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // the fallback already ran the pending action when its timer is gone
        if (adapter.timer == null) {
            return;
        }
        // stop the fallback timer so the pending action is not run a second time
        adapter.timer.cancel();
        adapter.timer = null;
        String error =
                String.format(
                        "domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(),
                        loadAdError.getCode(),
                        loadAdError.getMessage());
        // Action 1 opens the row at position; actions 2 and 3 do not use it.
        switch (adapter.pendingAction) {
            case 1:
                adapter.openPlayer(position);
                break;
            case 2:
                adapter.shareDownloadedVideo();
                break;
            case 3:
                adapter.prepareDownload();
                break;
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Setting adPending lets the next countdown tick show this ad; the timer keeps ticking
        // until then.
        adapter.interstitialAd = interstitialAd;

        adapter.adPending = true;

        // The show listener reads the position back through this callback.
        interstitialAd.setFullScreenContentCallback(new InterstitialShowListener(this));

    }
}
