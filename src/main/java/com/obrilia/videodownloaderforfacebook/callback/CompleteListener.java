/*
 * Declares one no-argument callback through which implementers receive a completion signal.
 */
package com.obrilia.videodownloaderforfacebook.callback;

public interface CompleteListener {
    void onComplete();
}
