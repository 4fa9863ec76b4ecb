package com.onesignal.l4.c;

/** The influence channel type that the outcome interfaces name in their signatures; nothing more is used. */
public class b {
}
