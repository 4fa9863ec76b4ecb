package com.onesignal;

/** Stand-in for OneSignal's OneSignalApiResponseHandler (OneSignal is not used here): the API response handler type that the outcome interfaces name in their signatures; nothing more is used. */
public class OneSignalApiResponseHandler {
}
