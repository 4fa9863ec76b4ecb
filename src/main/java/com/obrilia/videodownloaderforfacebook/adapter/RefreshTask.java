/*
 * Timer task that moves each poll from the Timer's background thread to the Handler's thread,
 * where RefreshRunnable can touch views and adapter state.
 */
package com.obrilia.videodownloaderforfacebook.adapter;

import android.os.Handler;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final AdListAdapter adapter;
    final Handler handler;
    final int position;

    RefreshTask(AdListAdapter adapter, Handler handler, int position) {
        this.adapter = adapter;
        this.handler = handler;
        this.position = position;
    }

    public void run() {
        handler.post(new RefreshRunnable(this));
    }
}
