/*
 * Pairs an influence id with its influence channel; both are checked for null when built, fixed
 * after that, and read back through the getters.
 */
package com.onesignal.outcomes.domain;

import com.onesignal.influence.domain.OSInfluenceChannel;

import kotlin.jvm.internal.Intrinsics;

public class OSCachedUniqueOutcome {

    private final String influenceId;
    private final OSInfluenceChannel channel;

    public OSCachedUniqueOutcome(String influenceId, OSInfluenceChannel channel) {
        // Kotlin's checkNotNullParameter throws on a null argument, so a null id or channel fails
        // here before any field is set.
        Intrinsics.checkNotNullParameter(influenceId, "influenceId");
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.influenceId = influenceId;
        this.channel = channel;
    }

    public OSInfluenceChannel getChannel() {
        return channel;
    }

    public String getInfluenceId() {
        return influenceId;
    }
}
