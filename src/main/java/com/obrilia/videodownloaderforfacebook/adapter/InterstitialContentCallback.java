/*
 * Handles the full-screen life of a loaded interstitial, reaching the adapter through the
 * InterstitialLoadCallback that created it. When the ad is closed or fails to show, it clears the
 * adapter's ad reference and ready flag, then runs the action selected by pendingAction for the
 * tapped position. The failure path also dismisses the progress dialog and cancels the poll timer
 * if it is still running.
 */
package com.obrilia.videodownloaderforfacebook.adapter;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialContentCallback extends FullScreenContentCallback {
    /**
     * Gives access to the shared adapter and to the position that was tapped.
     */
    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        loadCallback.adapter.interstitialAd = null;
        Log.d("TAG", "The ad was dismissed.");
        loadCallback.adapter.adReady = false;
        // Values other than 1, 2 and 3 run nothing.
        switch (loadCallback.adapter.pendingAction) {
            case 1:
                loadCallback.adapter.playVideo(loadCallback.position);
                break;
            case 2:
                loadCallback.adapter.shareCurrent();
                break;
            case 3:
                loadCallback.adapter.saveVideoLocally();
                break;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        loadCallback.adapter.interstitialAd = null;
        loadCallback.adapter.adReady = false;
        Log.d("TAG", "The ad failed to show.");

        // Exceptions from dismiss are logged, not thrown, so the timer is still stopped and the
        // pending action still runs.
        try {
            if (loadCallback.adapter.progressDialog != null && loadCallback.adapter.progressDialog.isShowing())
                loadCallback.adapter.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            if (loadCallback.adapter.progressDialog != null && loadCallback.adapter.progressDialog.isShowing())
                loadCallback.adapter.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancelling and nulling the timer keeps a later poll from running the action a second
        // time.
        if (loadCallback.adapter.adTimer != null) {
            loadCallback.adapter.adTimer.cancel();
            loadCallback.adapter.adTimer = null;
        }
        loadCallback.adapter.adReady = false;
        switch (loadCallback.adapter.pendingAction) {
            case 1:
                loadCallback.adapter.playVideo(loadCallback.position);
                break;
            case 2:
                loadCallback.adapter.shareCurrent();
                break;
            case 3:
                loadCallback.adapter.saveVideoLocally();
                break;
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
