/*
 * Drives the status list, the full-screen status viewer and the file cleaner through their
 * screens, on folders the tests fill in the sandbox's external storage. folderWith gives files
 * modification times that rise in argument order and adds a .nomedia file and a sub folder, which
 * the lists do not show. The expected order is therefore newest first. Every started screen is
 * kept in started and closed after each test. waitFor polls the main looper until a condition
 * holds, and pageFile and sent read the viewer's pages and the intent wrapped in a chooser.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.model.StatusItem;
import com.obrilia.videodownloaderforfacebook.utility.UiHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** WhatsApp statuses and the cleaner, from their screens. */
@RunWith(RobolectricTestRunner.class)
public class StatusAndCleanerTest {
    /**
     * Each controller that start creates is recorded here so closeScreens can take it through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Closes the screens, as leaving them would (the viewer releases its player there). */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Polls for up to ten seconds, sleeping 20 ms of real time and idling the main looper each
     * round, then asserts the condition so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Writes the named files into folder, the first the oldest; adds a .nomedia file and a sub folder. */
    private static File folderWith(String folder, String... names) throws Exception {
        File dir = new File(folder);
        new File(dir, "sub").mkdirs();
        // The empty .nomedia file and the sub folder let tests check that lists and deletions
        // leave these two entries alone.
        Files.write(new File(dir, ".nomedia").toPath(), new byte[0]);
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            // Each file's content is its own name, so a copy can be matched to its source by its
            // bytes.
            Files.write(file.toPath(), names[i].getBytes());
            // Times are 1,000,000 ms times the position plus one: the first name gets 1,000,000
            // and the third 3,000,000, so later names are newer.
            file.setLastModified(1_000_000L * (i + 1));
        }
        return dir;
    }

    private static String pageFile(ViewPager pager, int position) {
        // instantiateItem returns the page fragment for a position, and that fragment's model
        // argument holds the StatusItem with its file path.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return new File(((StatusItem) page.getArguments().getSerializable("model")).url).getName();
    }

    private static Intent sent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser, and the share intent it wraps sits in its
        // EXTRA_INTENT extra.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void statusesListNewestFirstAndViewerSavesAndSharesTheFile() throws Exception {
        // init must run first, since the status and saved folder paths are null until it does.
        UiHelper.init(ApplicationProvider.getApplicationContext());
        folderWith(UiHelper.whatsappStatusPath, "old.jpg", "clip.mp4", "new.jpg");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        WhatsappCleanerActivity cleaner = start(WhatsappCleanerActivity.class, new Intent());

        TabLayout tabs = cleaner.findViewById(R.id.tabWaStatus);
        assertEquals("Whatsapp", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Whatsapp Business", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        View waPage = cleaner.getSupportFragmentManager().getFragments().get(0).getView();
        View wbPage = cleaner.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = waPage.findViewById(R.id.recyclerNewStatus);
        // Waits until the first tab lists all three files and the second tab, whose folder this
        // test never filled, shows its error text.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && wbPage.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, waPage.findViewById(R.id.txtError).getVisibility());
        // Measuring and laying out the list creates its child rows, so they can be clicked.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Newest first gives new.jpg, clip.mp4, old.jpg, so row 1 is clip.mp4 and the viewer is
        // asked for position 1.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(WhatsappFullScreenStatusActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("whatsapp", open.getStringExtra("what"));
        assertEquals(1, open.getIntExtra("pos", -1));

        FragmentActivity viewer = start(WhatsappFullScreenStatusActivity.class, open);
        ViewPager pager = viewer.findViewById(R.id.pagerFullScreenStatus);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer opens on the page it was sent to and keeps the same newest-first order.
        assertEquals(1, pager.getCurrentItem());
        assertArrayEquals(new String[] {"new.jpg", "clip.mp4", "old.jpg"},
                new String[] {pageFile(pager, 0), pageFile(pager, 1), pageFile(pager, 2)});
        // A video page shows the player and hides the image; an image page does the opposite.
        View videoPage = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals(View.VISIBLE, videoPage.findViewById(R.id.videoplayerFull).getVisibility());
        assertEquals(View.GONE, videoPage.findViewById(R.id.imgImageThumb).getVisibility());
        View imagePage = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals(View.VISIBLE, imagePage.findViewById(R.id.imgImageThumb).getVisibility());
        assertEquals(View.GONE, imagePage.findViewById(R.id.videoplayerFull).getVisibility());

        videoPage.findViewById(R.id.clDownload).performClick();
        // The saved copy holds the source's bytes, which are its own name, and the toast confirms
        // the save.
        assertArrayEquals("clip.mp4".getBytes(), Files.readAllBytes(new File(UiHelper.savedStatusPath, "clip.mp4").toPath()));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        File clip = new File(UiHelper.whatsappStatusPath, "clip.mp4");
        videoPage.findViewById(R.id.clShareOption).performClick();
        Intent share = sent(viewer);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Both shares carry the original status file as the stream, not the saved copy.
        assertEquals(Uri.fromFile(clip), share.getParcelableExtra(Intent.EXTRA_STREAM));
        videoPage.findViewById(R.id.clWhatsappShare).performClick();
        share = sent(viewer);
        // The second share button sets a target package on the wrapped intent.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.fromFile(clip), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadOfAnAlreadySavedStatusSaysSoAndKeepsTheSavedFile() throws Exception {
        UiHelper.init(ApplicationProvider.getApplicationContext());
        folderWith(UiHelper.whatsappStatusPath, "a.jpg");
        // The saved folder gets an a.jpg whose bytes differ from the source, so an overwrite would
        // show in its content.
        File saved = new File(folderWith(UiHelper.savedStatusPath), "a.jpg");
        Files.write(saved.toPath(), "kept".getBytes());
        // These are the same extras the status list sends: the folder key and the page position.
        Intent open = new Intent().putExtra("what", "whatsapp").putExtra("pos", 0);
        FragmentActivity viewer = start(WhatsappFullScreenStatusActivity.class, open);
        ViewPager pager = viewer.findViewById(R.id.pagerFullScreenStatus);
        waitFor(() -> pager.getAdapter() != null);

        ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.clDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = viewer.findViewById(com.google.android.material.R.id.snackbar_text);
        // A snackbar, not the save toast, reports that the file is already there, and the saved
        // file still holds "kept".
        assertEquals("Already saved", snack.getText().toString());
        assertArrayEquals("kept".getBytes(), Files.readAllBytes(saved.toPath()));
    }

    /**
     * Opens the cleaner on a folder with a title and the audio flag and waits until the refresh
     * spinner stops, the sign that loading has ended. It then lays out the list so its rows exist.
     */
    private CleanerActivity cleaner(File folder, boolean audio) throws InterruptedException {
        Intent intent = new Intent().putExtra("what", folder.getPath()).putExtra("title", "Saved").putExtra("isaudio", audio);
        CleanerActivity cleaner = start(CleanerActivity.class, intent);
        RecyclerView list = cleaner.findViewById(R.id.recyclerNewStatus);
        SwipeRefreshLayout refresh = cleaner.findViewById(R.id.swipeToRefreshStatus);
        waitFor(() -> !refresh.isRefreshing());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return cleaner;
    }

    @Test
    public void cleanerListsNewestFirstDeletesTheSelectionAndSelectsAll() throws Exception {
        // x.jpg is the oldest and z.jpg the newest, so row 0 of the newest-first list is z.jpg.
        File dir = folderWith(Environment.getExternalStorageDirectory() + "/cleaner", "x.jpg", "y.jpg", "z.jpg");
        CleanerActivity cleaner = cleaner(dir, false);
        RecyclerView list = cleaner.findViewById(R.id.recyclerNewStatus);
        View fab = cleaner.findViewById(R.id.add_fab);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, cleaner.findViewById(R.id.txtError).getVisibility());

        // Selecting a row shows the delete button. Deleting removes only the selected file, drops
        // the count to two and hides the button again.
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertFalse(new File(dir, "z.jpg").exists());
        assertTrue(new File(dir, "x.jpg").exists() && new File(dir, "y.jpg").exists());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, fab.getVisibility());

        // Select all toggles: the first click selects every row, the second clears the selection,
        // and the third selects them again for the delete.
        View selectAll = cleaner.findViewById(R.id.iv_selectall);
        selectAll.performClick();
        assertEquals(View.VISIBLE, fab.getVisibility());
        selectAll.performClick();
        assertEquals(View.GONE, fab.getVisibility());
        selectAll.performClick();
        fab.performClick();
        assertFalse(new File(dir, "x.jpg").exists() || new File(dir, "y.jpg").exists());
        // Deleting everything leaves the sub folder and the .nomedia file, which the list never
        // showed.
        assertTrue(new File(dir, "sub").isDirectory() && new File(dir, ".nomedia").exists());
    }

    @Test
    public void cleanerShowsAudioNamesInOneColumnAndTheNoFilesText() throws Exception {
        File dir = folderWith(Environment.getExternalStorageDirectory() + "/audio", "voice.opus");
        CleanerActivity audio = cleaner(dir, true);
        RecyclerView list = audio.findViewById(R.id.recyclerNewStatus);
        // Audio lists use one column and show file names, while other lists use three columns.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("voice.opus", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());

        // A folder holding only .nomedia and sub counts as empty: the error text shows and select
        // all becomes invisible.
        CleanerActivity empty = cleaner(folderWith(Environment.getExternalStorageDirectory() + "/empty"), false);
        TextView error = empty.findViewById(R.id.txtError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No files available", error.getText().toString());
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.iv_selectall).getVisibility());
    }

    @Test
    public void swipeRefreshChangesTheListOnlyOnTheUiThreadAndAnEmptyPermissionResultIsADenial() throws Exception {
        File dir = folderWith(Environment.getExternalStorageDirectory() + "/refresh", "a.jpg");
        CleanerActivity cleaner = cleaner(dir, false);
        RecyclerView list = cleaner.findViewById(R.id.recyclerNewStatus);
        // b.jpg is added after the first load, so only a refresh can show it.
        Files.write(new File(dir, "b.jpg").toPath(), new byte[] {1});
        SwipeRefreshLayout refresh = cleaner.findViewById(R.id.swipeToRefreshStatus);
        // The listener is read from the layout's private field to start a refresh without a swipe
        // gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Thread.sleep(500); // the folder is read off the UI thread meanwhile
        assertEquals(0, list.getAdapter().getItemCount()); // emptied for the refresh; filled on the UI thread alone
        waitFor(() -> !refresh.isRefreshing());
        // Once the main looper runs, the list holds both files.
        assertEquals(2, list.getAdapter().getItemCount());

        // Empty permission and result arrays for request 101 are taken as a denial, which shows an
        // alert dialog.
        cleaner.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
