package com.onesignal.influence.domain;

/** Stand-in for OneSignal's OSInfluenceChannel (OneSignal is not used here): the influence channel type that the outcome interfaces name in their signatures; nothing more is used. */
public class OSInfluenceChannel {
}
