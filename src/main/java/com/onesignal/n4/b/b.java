package com.onesignal.n4.b;

/** The outcome event parameters type that the outcome interfaces name in their signatures; nothing more is used. */
public class b {
}
