/*
 * Drives app start-up under Robolectric against a MediaServer serving seven one-byte files,
 * videos/3.mp4 to videos/9.mp4. The tests move the paused main looper's clock, and poll with real
 * sleeps where work runs outside it. They then read the started-activity queue to check that
 * exactly one dashboard opens and that nothing opens after back or after the fallback wait. They
 * also check that a saved dark theme reaches the splash's own configuration. AppState fields and
 * the default night mode are static, so each test sets or resets them itself.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import static android.content.res.Configuration.UI_MODE_NIGHT_MASK;
import static android.content.res.Configuration.UI_MODE_NIGHT_YES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;

import com.obrilia.videodownloaderforfacebook.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.MediaServer;

/** The app started from its launcher, SplashActivity. Each case destroys its activities, as a device does,
 * so that a later night-mode change in this sandbox recreates none of them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Shared by every test of the class; started once before them and stopped once after.
     */
    private static MediaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File root = Files.createTempDirectory("cdn").toFile();
        new File(root, "videos").mkdirs();
        for (int n = 3; n <= 9; n++) {
            // Each file holds a single byte; the names 3 through 9 are the range the first test
            // expects back.
            Files.write(new File(root, "videos/" + n + ".mp4").toPath(), new byte[] {0});
        }
        server = MediaServer.start(root);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the app, prints the screen that opens and writes it to target/screen.png. */
    @Test
    public void startFetchesRangeAndOpensDashboardOnceWhenAdDoesNotFill() throws Exception {
        // Zeroing both fields lets the loop below treat a non-zero maxShowItems as the sign that
        // the fetch has finished.
        AppState.minShowItems = AppState.maxShowItems = 0;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls for up to ten seconds of real time, idling the main looper every 20 ms so that
        // results posted back to it run.
        for (long end = System.currentTimeMillis() + 10000; AppState.maxShowItems == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, AppState.minShowItems);
        assertEquals(9, AppState.maxShowItems);

        // Moves the main looper's clock 2.5 s ahead so posts delayed by up to that much run, then
        // runs anything they posted in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("splash", false));
        // A second read returning null proves the dashboard was started only once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());

        // Built from the splash's own intent so the dashboard sees the splash extra.
        ActivityController<NewDashboardActivity> controller = Robolectric.buildActivity(NewDashboardActivity.class, next).setup();
        NewDashboardActivity dashboard = controller.get();
        System.out.println("Screen that opens: " + dashboard.getClass().getSimpleName());
        View decor = dashboard.getWindow().getDecorView();
        // The class runs in native graphics mode, so drawing the decor view into this bitmap gives
        // the real rendered screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + new File("target/screen.png").getAbsolutePath());
        splash.destroy();
        controller.destroy();
    }

    @Test
    public void offlineStartOpensDashboardAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        splash.destroy();
    }

    /** Back during the splash's delay: once the splash is gone, nothing opens. */
    @Test
    public void backDuringTheDelayOpensNothingAfterwards() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        // The splash is destroyed before the clock moves, which checks that its pending work
        // starts no activity once it is gone.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** A saved "Dark" in a fresh process: one splash, in night mode, and one dashboard, even after the fallback timer's time. */
    @Test
    public void savedDarkThemeCreatesSplashOnceAndOpensDashboardOnce() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // commit writes synchronously, so the choice is stored before the splash is created.
        app.getSharedPreferences("Theme", Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.dark_mode), "Dark").commit();
        // Starting from unspecified means the next assertion passes only if start-up applied the
        // saved choice.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Checks the night bit of the splash's own configuration, not only the global default.
        assertEquals(UI_MODE_NIGHT_YES, splash.get().getResources().getConfiguration().uiMode & UI_MODE_NIGHT_MASK);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Nine more seconds of real time with idling lets any fallback timer fire before the
        // started activities are counted.
        for (long end = System.currentTimeMillis() + 9000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
        splash.destroy();
        // Resets the process-wide default so later tests do not inherit night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }
}
