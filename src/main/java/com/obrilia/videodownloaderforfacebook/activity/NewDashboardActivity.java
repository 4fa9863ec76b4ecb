package com.obrilia.videodownloaderforfacebook.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obrilia.videodownloaderforfacebook.R;

/**
 * The home screen: one button per feature screen.
 */
public class NewDashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dashboard);
        findViewById(R.id.btnReels).setOnClickListener(v -> startActivity(new Intent(this, SecondActivity2.class)));
        findViewById(R.id.btnSettings).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
    }
}
