package com.obrilia.videodownloaderforfacebook.utility;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link #doInBackground} off the main thread, then {@link #onPostExecute} on it;
 * {@link #onPreExecute} runs first, on the calling thread.
 */
public abstract class BackgroundTask<P, R> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract R doInBackground(P... params);

    public void onPreExecute() {
    }

    public void onPostExecute(R result) {
    }

    @SafeVarargs
    public final void execute(P... params) {
        onPreExecute();
        EXECUTOR.execute(() -> {
            R result = doInBackground(params);
            MAIN.post(() -> onPostExecute(result));
        });
    }
}
