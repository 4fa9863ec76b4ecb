/*
 * Timer task that runs on the Timer's background thread and posts an AdCountdownRunnable to the
 * stored Handler, so each countdown step runs on that handler's thread.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.os.Handler;

import java.util.TimerTask;

class AdCountdownTask extends TimerTask {
    final DashListAdapter adapter;
    final Handler handler;
    final int position;

    AdCountdownTask(DashListAdapter adapter, Handler handler, int position) {
        this.adapter = adapter;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void run() {
        this.handler.post(new AdCountdownRunnable(this));
    }
}
