package com.onesignal.influence.domain;

/** Stand-in for OneSignal's OSInfluence (OneSignal is not used here): the influence type that the outcome interfaces name in their signatures; nothing more is used. */
public class OSInfluence {
}
