package com.onesignal.outcomes.domain;

/** Stand-in for OneSignal's OSOutcomeEventParams (OneSignal is not used here): the outcome event parameters type that the outcome interfaces name in their signatures; nothing more is used. */
public class OSOutcomeEventParams {
}
