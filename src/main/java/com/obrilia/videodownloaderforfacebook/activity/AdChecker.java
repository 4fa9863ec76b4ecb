package com.obrilia.videodownloaderforfacebook.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether the network is up, and so whether an interstitial is worth trying.
 */
public class AdChecker {
    private final Context context;

    public AdChecker(Context context) {
        this.context = context;
    }

    public boolean hasConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** An interstitial is tried whenever there is a connection. */
    public boolean shouldShowAd() {
        return hasConnection();
    }
}
