/*
 * Declares a single no-argument callback for implementers to be told that an action occurred.
 */
package com.obrilia.videodownloaderforfacebook.callback;

public interface ActionListener {
    void onAction();
}
