/*
 * Shows a splash screen that applies the saved theme and night mode, starts a background fetch of
 * a video range into AppState, and after 2.5 seconds moves on to NewDashboardActivity. When a
 * connection is reported, it first requests an interstitial ad and polls once a second on the main
 * thread. An ad that loads in time is shown as the splash hands over to the dashboard. A failed
 * load or the timeout hands over without it. The timer, handler and adLoaded flag are shared by
 * the ad listener, the polling task and onDestroy, and each path that started the timer cancels it
 * before finishing.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.utility.UiHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    SplashActivity self;
    /**
     * Created in checkConnectionAndProceed; its answer decides between requesting an ad and going
     * straight to the dashboard.
     */
    private AdChecker connectivityChecker;
    private Timer timer;
    /**
     * First used for the 2.5 second splash delay, then replaced in startTimeout by the handler
     * that runs the polling ticks; onDestroy clears whichever one it holds at that point.
     */
    private Handler handler;
    /**
     * Counts polling ticks since startTimeout. The first tick runs at once, so the count reads 1
     * at about zero seconds and n after about n-1 seconds.
     */
    private int elapsedSeconds;
    /**
     * Set by onAdLoaded on the main thread and read by the next polling tick, which then shows the
     * ad.
     */
    private boolean adLoaded;
    private InterstitialAd interstitialAd;
    /**
     * Runs only after checkConnectionAndProceed has seen a connection. The ad request goes out
     * before the timeout starts, so the ad callbacks and the polling ticks race on the main
     * thread, and the first one to finish the splash moves on to the dashboard.
     */
    private void initAds() {
        MobileAds.initialize(SplashActivity.this, getString(R.string.AdmobAppID));
        MobileAds.initialize(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdmobInterstitial_splash));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        startTimeout();
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("ffff", errorCode + "");
                // the timeout, or back, already ended the splash
                if (isFinishing()) {
                    return;
                }

                Intent dashboardIntent;

                dashboardIntent = new Intent(SplashActivity.this, NewDashboardActivity.class);
                // The "splash" extra marks a dashboard opened without an ad being shown; the
                // timeout path sets it too.
                dashboardIntent.putExtra("splash", true);
                startActivity(dashboardIntent);
                finish();
                // Stops the polling so a later tick can't start a second dashboard.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdLoaded() {
                adLoaded = true;
            }

            @Override
            public void onAdOpened() {
            }
        });

    }

    // Checks once a second; opens the dashboard when the ad is ready or after about seven seconds.
    private void startTimeout() {
        timer = new Timer();
        elapsedSeconds = 0;
        handler = new Handler();

        // Zero delay and a 1000 ms period make the first tick fire at once and then one per
        // second. TimerTask runs on the timer's own thread, so each tick is posted to handler,
        // which was created on the main thread, before it touches the activity.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        elapsedSeconds++;

                        // Once the ad is ready, the tick cancels the timer, starts the dashboard
                        // with the "none" extra, finishes the splash, and only then shows the
                        // interstitial.
                        if (adLoaded) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            Intent dashboardIntent;

                            dashboardIntent = new Intent(SplashActivity.this, NewDashboardActivity.class);
                            dashboardIntent.putExtra("none", "none");
                            startActivity(dashboardIntent);
                            finish();
                            interstitialAd.show();

                        }

                        // Ticks at about 0, 1, …, 7 seconds give counts 1 to 8. The count first
                        // exceeds 7 on the eighth tick, about seven seconds after the ad request.
                        if (elapsedSeconds > 7) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            Intent dashboardIntent;

                            dashboardIntent = new Intent(SplashActivity.this, NewDashboardActivity.class);
                            dashboardIntent.putExtra("splash", true);
                            startActivity(dashboardIntent);
                            finish();
                        }
                    }

                });
            }
        }, 0, 1000);
    }

    /**
     * Called on the main thread when the delay posted in onCreate ends.
     */
    public void onSplashDelayFinished() {
        checkConnectionAndProceed();

    }

    void checkConnectionAndProceed() {

        // Offline, no ad is requested and the dashboard opens at once with no extra.
        connectivityChecker = new AdChecker(this);

        if (connectivityChecker.hasConnection()) {

            initAds();

        } else {
            Intent dashboardIntent = new Intent(SplashActivity.this, NewDashboardActivity.class);
            overridePendingTransition(R.anim.start_fullscreen, R.anim.tooltip_enter);
            startActivity(dashboardIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        finish();

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and again on every onResume.
        UiHelper.applyTheme(SplashActivity.this);
        super.onCreate(savedInstanceState);

        self = this;

        getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar));

        // The saved value is matched case-insensitively against entries 0 to 3 in order. A value
        // that matches none leaves the default night mode as it was.
        String[] darkModes = getResources().getStringArray(R.array.dark_mode_values);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        try {

            getWindow();

            // requestWindowFeature has to run before setContentView below, or the framework
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        // Read from the "Theme" preferences under the dark_mode key, falling back to
        // dark_mode_def_value when nothing is saved.
        SharedPreferences sharedPreferences = getSharedPreferences("Theme", Context.MODE_PRIVATE);
        String selectedTheme = sharedPreferences.getString(getString(R.string.dark_mode), getString(R.string.dark_mode_def_value));

        if (selectedTheme != null) {

            if (selectedTheme.equalsIgnoreCase(darkModes[0])) {

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

            } else if (selectedTheme.equalsIgnoreCase(darkModes[1])) {

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            } else if (selectedTheme.equalsIgnoreCase(darkModes[2])) {

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            } else if (selectedTheme.equalsIgnoreCase(darkModes[3])) {

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);

            }
        }


        setContentView(R.layout.activity_splashscren);

        // Runs alongside the splash delay; its result only updates AppState and never holds back
        // navigation.
        new VideoRangeFetchTask().execute("https://cdn.example/videorange/1.json");

        handler = new Handler();
        // 2500 ms after creation, the connection check runs on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashDelayFinished();
            }
        }, 2500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked. Request code 1 reruns the connection check, and
        // other codes are ignored.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);

            switch (requestCode) {

                case 1:
                    checkConnectionAndProceed();
                    break;

            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a splash left before its delay or timeout ends opens nothing more
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        self = this;
        UiHelper.applyTheme(SplashActivity.this);
    }

    /**
     * Downloads the body at the given URL on a background thread, then on the main thread copies
     * videorange start and end into AppState.minShowItems and maxShowItems.
     */
    private class VideoRangeFetchTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Stays null when the URL is malformed or the connection or read fails, and
            // onPostExecute treats null as nothing to apply.
            String jsonResponse = null;

            HttpURLConnection urlConn = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(params[0]);
                urlConn = (HttpURLConnection) url.openConnection();

                urlConn.connect();

                InputStream inputStream = urlConn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Each line is appended with a newline, so the body is rebuilt line for line;
                    // each line is also logged.
                    buffer.append(line + "\n");
                    Log.d("Response: ", "> " + line);
                }

                jsonResponse = buffer.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                if (urlConn != null) {
                    urlConn.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }

            return jsonResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String fetchedData) {
            super.onPostExecute(fetchedData);

            // For a body of {"videorange":{"start":"2","end":"8"}}, minShowItems becomes 2 and
            // maxShowItems becomes 8. Unparseable JSON or a missing videorange object returns
            // without changing AppState.
            if (fetchedData != null) {
                JSONObject rootJson= null;
                try {
                    rootJson = new JSONObject(fetchedData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (rootJson == null) {
                    return;
                }
                JSONObject videorangeJson = null;
                try {
                    videorangeJson = rootJson.getJSONObject("videorange");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (videorangeJson == null) {
                    return;
                }
                String start= null;
                try {
                    start = videorangeJson.getString("start");
                    String end = videorangeJson.getString("end");
                    // Both keys are read before either field is set, so a missing end leaves both
                    // AppState values unchanged.
                    AppState.minShowItems=Integer.parseInt(start);
                    AppState.maxShowItems=Integer.parseInt(end);
                    Log.d("newstart", "" + start);
                    Log.d("newstart1", "" + end);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
