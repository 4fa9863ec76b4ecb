package com.onesignal.n4.b;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both fields are final and set only here, so each instance keeps the id and channel it was built
 * with.
 */
public class a {

    private final String a;
    private final com.onesignal.l4.c.b b;

    public a(String influenceId, com.onesignal.l4.c.b channel) {
        Intrinsics.checkNotNullParameter(influenceId, "influenceId");
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.a = influenceId;
        this.b = channel;
    }

    public com.onesignal.l4.c.b a() {
        return b;
    }

    public String b() {
        return a;
    }
}
