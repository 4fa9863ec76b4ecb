/*
 * Receives the result of the interstitial load started by a row tap, keeping the adapter and that
 * row's position. A successful load only stores the ad, marks it ready and attaches an
 * InterstitialContentCallback, leaving the next poll in RefreshRunnable to show it. A failed load
 * dismisses the progress dialog and, if the poll timer is still running, stops it and runs the
 * pending action itself.
 */
package com.obrilia.videodownloaderforfacebook.adapter;

import com.google.android.gms.ads.LoadAdError;

class InterstitialLoadCallback extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {
    final AdListAdapter adapter;
    /**
     * Tapped row position, passed on to the content callback for playVideo.
     */
    final int position;

    InterstitialLoadCallback(AdListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        adapter.interstitialAd = null;
        adapter.adReady = false;
        try {
            if (adapter.progressDialog != null && adapter.progressDialog.isShowing())
                adapter.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // the timeout already ran the pending action when its timer is gone
        if (adapter.adTimer == null) {
            return;
        }
        // stop the timeout timer so the pending action is not run a second time
        adapter.adTimer.cancel();
        adapter.adTimer = null;
        String error =
                String.format(
                        "domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
        switch (adapter.pendingAction) {
            case 1:
                adapter.playVideo(position);
                break;
            case 2:
                adapter.shareCurrent();
                break;
            case 3:
                adapter.saveVideoLocally();
                break;
        }
    }

    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        // The adapter reference and ready flag must be set together, because RefreshRunnable calls
        // show on interstitialAd as soon as it sees adReady.
        adapter.interstitialAd = ad;
        adapter.adReady = true;
        ad.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }
}
