package com.obrilia.videodownloaderforfacebook.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.utility.UiHelper;

/**
 * The home screen: one button per feature screen.
 */
public class NewDashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.init(this);
        setContentView(R.layout.activity_new_dashboard);
        findViewById(R.id.btnSettings).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        findViewById(R.id.btnStatuses).setOnClickListener(v -> startActivity(new Intent(this, WhatsappCleanerActivity.class)));
        findViewById(R.id.btnSavedStatuses).setOnClickListener(v -> startActivity(new Intent(this, CleanerActivity.class).putExtra("what", UiHelper.savedStatusPath).putExtra("title", getString(R.string.saved_statuses)).putExtra("isaudio", false)));
    }
}
