package com.obrilia.videodownloaderforfacebook.adapter;

import com.google.android.gms.ads.n;

class InterstitialLoadCallback extends com.google.android.gms.ads.c0.b {
    final AdListAdapter adapter;
    final int position;

    InterstitialLoadCallback(AdListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void a(n loadAdError) {
        adapter.interstitialAd = null;
        adapter.adShowing = false;
        try {
            if (adapter.progressDialog != null && adapter.progressDialog.isShowing())
                adapter.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // stop the timeout timer so the pending action is not run a second time
        if (adapter.refreshTimer != null) {
            adapter.refreshTimer.cancel();
            adapter.refreshTimer = null;
        }
        String error =
                String.format(
                        "domain: %s, code: %d, message: %s",
                        loadAdError.b(), loadAdError.a(), loadAdError.c());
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

    public void b(com.google.android.gms.ads.c0.a iad) {
        adapter.interstitialAd = iad;
        adapter.adShowing = true;
        iad.b(new InterstitialContentCallback(this));
    }
}
