/*
 * Shows status media files full screen, one per swipeable page. onCreate reads the source, start
 * page and status type from the intent extras, then a BackgroundTask runs loadStatusFiles in
 * doInBackground and setupViewPager in onPostExecute, so the pager is built only after statusItems
 * is filled. The pager's adapter makes a FullScreenStatusFragment for each item, and the page
 * shown at start and each page selected later is told through CompleteListener when its fragment
 * implements it. Pausing the activity releases all JZVideoPlayer videos.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.utility.PageTransformer;
import com.obrilia.videodownloaderforfacebook.utility.UiHelper;
import com.obrilia.videodownloaderforfacebook.utility.BackgroundTask;
import com.obrilia.videodownloaderforfacebook.model.StatusItem;
import com.obrilia.videodownloaderforfacebook.adapter.AppConstants;
import com.obrilia.videodownloaderforfacebook.fragment.FullScreenStatusFragment;
import com.obrilia.videodownloaderforfacebook.callback.CompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class WhatsappFullScreenStatusActivity extends AppCompatActivity {
    private ViewPager viewPager;
    /**
     * Backs the pager: getCount and getItem read it directly, so it must only change before the
     * adapter is set, which the load-then-setup order ensures.
     */
    private ArrayList<StatusItem> statusItems = new ArrayList();
    private int startPosition = 0;
    /**
     * From the "what" extra; with sourceType 0 it picks which status folder to read, otherwise it
     * is a substring that saved file names must contain.
     */
    public String statusType = "";
    public String saveFolder = UiHelper.savedStatusPath;
    /**
     * From the "selectedValue" extra: 0 reads an app's status folder, any other value reads the
     * saved-status folder.
     */
    private int sourceType = 0;

    
    private class FullScreenPagerAdapter extends FragmentStatePagerAdapter {
        public FullScreenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return WhatsappFullScreenStatusActivity.this.statusItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment from the shared sourceType and the item at that
            // position; the state adapter may destroy off-screen fragments and later recreate them
            // through this call.
            return FullScreenStatusFragment.newInstance(WhatsappFullScreenStatusActivity.this.sourceType, WhatsappFullScreenStatusActivity.this.statusItems.get(position));
        }
    }

    private void setupBannerAd(RelativeLayout layout) {
    }

    /**
     * Wraps a page-transformer class so setupViewPager can create it by reflection; toString gives
     * the class's simple name.
     */
    private final class FragmentClassHolder {
        final Class<? extends ViewPager.PageTransformer> pageClass;
        final String pageClassName;

        public FragmentClassHolder(Class<? extends ViewPager.PageTransformer> pageClass) {
            this.pageClass = pageClass;
            this.pageClassName = pageClass.getSimpleName();
        }

        @Override
        public String toString() {
            return this.pageClassName;
        }
    }

    private void loadStatusFiles() {
        File dir;
        if (this.sourceType == 0) {
            String folderPath = "";
            if (this.statusType.equals("whatsapp")) {
                folderPath = UiHelper.whatsappStatusPath;
            } else if (this.statusType.equals("whatsappb")) {
                folderPath = UiHelper.whatsappBusinessStatusPath;
            } else if (this.statusType.equals("mojapp.in")) {
                folderPath = UiHelper.mojStatusPath;
            }
            dir = new File(folderPath);
        } else {
            dir = new File(UiHelper.savedStatusPath);
        }
        // A missing folder, or a listing that is empty or null on a read error, leaves statusItems
        // untouched, so on first load the pager has no pages.
        if (dir.exists()) {
            File[] statusFiles = dir.listFiles();
            if (statusFiles != null && statusFiles.length > 0) {
                // Newest files first
                Arrays.sort(statusFiles, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        File f1 = (File) o1;
                        File f2 = (File) o2;
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        }
                        return f1.lastModified() < f2.lastModified() ? 1 : 0;
                    }
                });
                this.statusItems.clear();
                for (File statusFile : statusFiles) {
                    // Subfolders and any path containing ".nomedia" are skipped.
                    if (!statusFile.isDirectory() && !statusFile.getAbsolutePath().contains(".nomedia")) {
                        // The name filter applies when reading saved files or when statusType is
                        // none of the three folder keys; for example sourceType 1 with "whatsapp"
                        // keeps only saved files whose names contain "whatsapp", while sourceType
                        // 0 with "whatsapp" keeps every file in that folder.
                        if (!(this.statusType.equals("whatsapp") || this.statusType.equals("whatsappb") || this.statusType.equals("mojapp.in")) || this.sourceType != 0) {
                            if (statusFile.getName().contains(this.statusType)) {
                                StatusItem statusItem = new StatusItem(AppConstants.statusItemType);
                                statusItem.setUrl(statusFile.getAbsolutePath());
                                // The count is read before the add, so it equals the item's index:
                                // the first item gets 0, the second 1.
                                statusItem.setCount(this.statusItems.size());
                                this.statusItems.add(statusItem);
                            }
                        } else {
                            StatusItem statusItem = new StatusItem(AppConstants.statusItemType);
                            statusItem.setUrl(statusFile.getAbsolutePath());
                            statusItem.setCount(this.statusItems.size());
                            this.statusItems.add(statusItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * This activity extends AppCompatActivity rather than BaseActivity, so it repeats the same
     * preference lookup and mapping to set night mode.
     */
    private void applyDarkMode() {
        String[] darkModeValues = getResources().getStringArray(R.array.dark_mode_values);
        String value = getSharedPreferences("Theme", MODE_PRIVATE).getString(getString(R.string.dark_mode), getString(R.string.dark_mode_def_value));
        if (value != null) {
            if (value.equalsIgnoreCase(darkModeValues[0])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else if (value.equalsIgnoreCase(darkModeValues[1])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (value.equalsIgnoreCase(darkModeValues[2])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else if (value.equalsIgnoreCase(darkModeValues[3])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
            }
        }
    }

    private void setupViewPager() {
        this.viewPager = findViewById(R.id.pagerFullScreenStatus);
        final FullScreenPagerAdapter adapter = new FullScreenPagerAdapter(getSupportFragmentManager());
        // Keeps up to seven pages on each side of the current one alive, so nearby fragments are
        // not destroyed and rebuilt during quick swipes.
        this.viewPager.setOffscreenPageLimit(7);
        this.viewPager.setAdapter(adapter);
        // The initial page is set before the change listener is added, so it gets no
        // onPageSelected call; the posted runnable below covers it.
        this.viewPager.setCurrentItem(this.startPosition);
        try {
            // Creates the transformer through its no-argument constructor; if that throws, the
            // error is printed and the pager works without one. The true argument draws pages in
            // reverse order.
            this.viewPager.setPageTransformer(true, new FragmentClassHolder(PageTransformer.class).pageClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posting runs this after the pager has laid out its pages, when instantiateItem returns
        // the fragment already made for the current page rather than building a second one.
        this.viewPager.post(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = (Fragment) adapter.instantiateItem(WhatsappFullScreenStatusActivity.this.viewPager, WhatsappFullScreenStatusActivity.this.viewPager.getCurrentItem());
                if (fragment != null && (fragment instanceof CompleteListener)) {
                    ((CompleteListener) fragment).onComplete();
                }
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page is notified the same way, so the notice follows the
                // visible page whenever the selection changes.
                Fragment fragment = (Fragment) adapter.instantiateItem(WhatsappFullScreenStatusActivity.this.viewPager, position);
                if (fragment != null && (fragment instanceof CompleteListener)) {
                    ((CompleteListener) fragment).onComplete();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDarkMode();
        setContentView(R.layout.activity_whatsapp_full_screen_status);
        setupBannerAd(findViewById(R.id.native_banner_ad_container));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras the defaults stay: source 0 and the first page.
            this.sourceType = extras.getInt("selectedValue", 0);
            this.startPosition = extras.getInt("pos", 0);
            this.statusType = getIntent().getStringExtra("what");
        }
        new BackgroundTask<Object, Object>() {
            @Override
            public Object doInBackground(Object... unUsed) {
                WhatsappFullScreenStatusActivity.this.loadStatusFiles();
                return null;
            }

            @Override
            public void onPostExecute(Object unUsed) {
                super.onPostExecute(unUsed);
                WhatsappFullScreenStatusActivity.this.setupViewPager();
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees any playing video when the activity leaves the foreground, so playback
        // does not go on behind other screens.
        cn.jzvd.JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
