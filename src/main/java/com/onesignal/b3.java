package com.onesignal;

/** The API response handler type that the outcome interfaces name in their signatures; nothing more is used. */
public class b3 {
}
