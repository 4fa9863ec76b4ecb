package com.onesignal.n4.b;

import i.s.c.f_2;

/**
 * Both fields are final and set only here, so each instance keeps the id and channel it was built
 * with.
 */
public class a {

    private final String a;
    private final com.onesignal.l4.c.b b;

    public a(String influenceId, com.onesignal.l4.c.b channel) {
        f_2.e(influenceId, "influenceId");
        f_2.e(channel, "channel");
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
