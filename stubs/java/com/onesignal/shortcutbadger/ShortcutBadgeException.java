package com.onesignal.shortcutbadger;

/** Stand-in for OneSignal's ShortcutBadgeException (OneSignal is not used here). Thrown when a broadcast cannot be delivered, with the reason as its message. */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
