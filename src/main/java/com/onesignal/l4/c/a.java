package com.onesignal.l4.c;

/** The influence type that the outcome interfaces name in their signatures; nothing more is used. */
public class a {
}
