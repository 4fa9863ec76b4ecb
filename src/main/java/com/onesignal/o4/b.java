package com.onesignal.o4;

/** Thrown when a broadcast cannot be delivered, with the reason as its message. */
public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
