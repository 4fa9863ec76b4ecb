/*
 * Handles an interstitial that the countdown has put on screen, for the row its
 * InterstitialLoadCallback holds. When the user closes the ad, or the ad fails to show, the
 * adapter's ad and adPending are cleared and the adapter's pending action runs. The failure path
 * also closes the wait dialog and stops the countdown if it is still running.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialShowListener extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialShowListener(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.

        loadCallback.adapter.interstitialAd = null;
        Log.d("TAG", "The ad was dismissed.");

        loadCallback.adapter.adPending = false;

        // The countdown cancelled the timer before showing the ad, so there is none to stop here
        // before the action runs.
        switch (loadCallback.adapter.pendingAction) {
            case 1:
                loadCallback.adapter.openPlayer(loadCallback.position);
                break;
            case 2:
                loadCallback.adapter.shareDownloadedVideo();
                break;
            case 3:
                loadCallback.adapter.prepareDownload();
                break;
        }
    }


    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        loadCallback.adapter.interstitialAd = null;
        loadCallback.adapter.adPending = false;
        Log.d("TAG", "The ad failed to show.");

        try {
            if (loadCallback.adapter.progressDialog != null && loadCallback.adapter.progressDialog.isShowing()) {
                loadCallback.adapter.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            if (loadCallback.adapter.progressDialog != null && loadCallback.adapter.progressDialog.isShowing()) {
                loadCallback.adapter.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The timer is normally gone once an ad has reached show; it is stopped here in case it is
        // still set.
        if (loadCallback.adapter.timer != null) {
            loadCallback.adapter.timer.cancel();
            loadCallback.adapter.timer = null;
        }
        loadCallback.adapter.adPending = false;
        // the requested action still runs, as after a dismissed ad
        switch (loadCallback.adapter.pendingAction) {
            case 1:
                loadCallback.adapter.openPlayer(loadCallback.position);
                break;
            case 2:
                loadCallback.adapter.shareDownloadedVideo();
                break;
            case 3:
                loadCallback.adapter.prepareDownload();
                break;
        }
    }


    @Override
    public void onAdImpression() {
        // Adds nothing to the default impression handling.
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
