/*
 * Shows WhatsApp status folders in two tabs, with one StatusFolderFragment for source "wa" and one
 * for "wb", under a toolbar whose back arrow closes the screen. onCreate sets self before
 * setUpViews, which needs it to inflate and colour the tab headings. Each tab gets a bold TextView
 * as its custom view. The tab listener switches that view between the selected and unselected
 * colours while keeping the pager in step.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.fragment.VideoPagerAdapter;
import com.obrilia.videodownloaderforfacebook.ui.status.StatusFolderFragment;
import com.obrilia.videodownloaderforfacebook.utility.CleanerHelper;
import com.obrilia.videodownloaderforfacebook.utility.UiHelper;

public class WhatsappCleanerActivity extends BaseActivity {

    /**
     * Set in onCreate before setUpViews; null until then.
     */
    private WhatsappCleanerActivity self;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;

    private void setUpViews() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_24));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabWaStatus);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        RelativeLayout bannerLayout = findViewById(R.id.adView);
        VideoPagerAdapter pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());

        // Adapter order fixes tab order: position 0 is "wa" and position 1 is "wb", matching the
        // headings set in the loop below. The empty titles are replaced by the custom views.
        pagerAdapter.addFragment(new StatusFolderFragment().withSource("wa",""), "");
        pagerAdapter.addFragment(new StatusFolderFragment().withSource("wb",""), "");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        int tabIconColor = getResources().getColor(R.color.tabSelectedIconColor);
        int tabUnselectedIconColor = getResources().getColor(R.color.tabUnselectedIconColor);
        tabLayout.setTabTextColors(tabIconColor, tabUnselectedIconColor);

        // Position 0 starts in the selected colour because it is the tab shown first; the listener
        // handles the colours after that.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {

            LayoutInflater inflater = LayoutInflater.from(self);
            LinearLayout tabHeading = (LinearLayout) inflater.inflate(R.layout.custom_tab_heading, null);
            TextView tv;

            if (i == 0) {
                int color = ContextCompat.getColor(self, R.color.tabSelectedIconColor);
                tv = tabHeading.findViewById(R.id.tabContent);
                tv.setText("Whatsapp");
                tv.setTextColor(color);
            } else {
                tv = tabHeading.findViewById(R.id.tabContent);
                tv.setText("Whatsapp Business");
                tv.setTextColor(ContextCompat.getColor(self, R.color.tabUnselectedIconColor));
            }

            tv.setTypeface(null, Typeface.BOLD);

            // The TextView, not the inflated row, becomes the custom view. Later lookups of
            // tabContent on it return the view itself, because its own id matches.
            tabLayout.getTabAt(i).setCustomView(tv);
        }

        // Subclassing ViewPagerOnTabSelectedListener and calling super keeps tab taps moving the
        // pager. The typeface is set to bold on both select and unselect, so only the colour marks
        // the selected tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                super.onTabSelected(tab);
                TextView tv = tab.getCustomView().findViewById(R.id.tabContent);
                tv.setTextColor(ContextCompat.getColor(self, R.color.tabSelectedIconColor));
                tv.setTypeface(null, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                super.onTabUnselected(tab);
                TextView tv = tab.getCustomView().findViewById(R.id.tabContent);
                tv.setTextColor(ContextCompat.getColor(self, R.color.tabUnselectedIconColor));
                tv.setTypeface(null, Typeface.BOLD);

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiHelper.init(this);
        setContentView(R.layout.activity_whatsapp_cleaner);
        self = this;

        // Constructed with this activity before the views are set up; the instance is not kept.
        new CleanerHelper(self);

        setUpViews();

    }
}
