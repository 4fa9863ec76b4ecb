/*
 * Declares two no-argument callbacks, onDismiss and onAccept, for an implementer to receive.
 */
package com.obrilia.videodownloaderforfacebook.activity;

public interface ListCallback {
    public void onDismiss();

    public void onAccept();
}
