/*
 * The home screen wires buttons to the feature screens and to the link box. A link typed there
 * goes through openLink. That method opens a sheet listing the post's media and passes the user's
 * share or download choice back through a listener. Download starts one request per chosen item;
 * share sends only a text URL.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.database.DownloadStarter;
import com.obrilia.videodownloaderforfacebook.fragment.MultiVideoSheetDialog;
import com.obrilia.videodownloaderforfacebook.model.GoEditText;
import com.obrilia.videodownloaderforfacebook.model.VideoItem;
import com.obrilia.videodownloaderforfacebook.utility.UiHelper;

import java.util.ArrayList;

/**
 * The home screen: the link box, and one button per feature screen.
 */
public class NewDashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UiHelper.init runs before the layout is set and before any button listener can read
        // UiHelper fields.
        UiHelper.init(this);
        setContentView(R.layout.activity_new_dashboard);
        findViewById(R.id.btnReels).setOnClickListener(v -> startActivity(new Intent(this, SecondActivity2.class)));
        findViewById(R.id.btnSettings).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        findViewById(R.id.btnDirectChat).setOnClickListener(v -> startActivity(new Intent(this, WhatsAppChat.class)));
        findViewById(R.id.btnStatuses).setOnClickListener(v -> startActivity(new Intent(this, WhatsappCleanerActivity.class)));
        // The saved-status screen is the shared list screen, told by extras which folder to list,
        // its title, and that it shows images and videos rather than audio.
        findViewById(R.id.btnSavedStatuses).setOnClickListener(v -> startActivity(new Intent(this, CleanerActivity.class).putExtra("what", UiHelper.savedStatusPath).putExtra("title", getString(R.string.saved_statuses)).putExtra("isaudio", false)));
        GoEditText linkBox = findViewById(R.id.linkBox);
        // The box's listener and the download button both run openLink on the same box.
        linkBox.addListener(() -> openLink(linkBox));
        findViewById(R.id.btnDownloadLink).setOnClickListener(v -> openLink(linkBox));
    }

    /** Shows the post's media in the sheet, where each can be downloaded or shared. */
    private void openLink(GoEditText linkBox) {
        // Trimming makes a whitespace-only link count as empty, which shows a toast and opens no
        // sheet.
        String link = linkBox.getText().toString().trim();
        if (link.isEmpty()) {
            Toast.makeText(this, R.string.empty_link, Toast.LENGTH_SHORT).show();
            return;
        }
        new MultiVideoSheetDialog(link, new MultiVideoSheetDialog.SheetActionListener() {
            @Override
            public void onShare(ArrayList<VideoItem> list) {
                // Only the first item's saved URL is shared, as plain text through a chooser.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, list.get(0).getSavedVideoUrl());
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }

            @Override
            public void onDownload(ArrayList<VideoItem> list) {
                // Each chosen item is passed on separately, so N items start N downloads.
                for (VideoItem item : list) {
                    DownloadStarter.startDownload(NewDashboardActivity.this, item, null);
                }
            }
        }).show(getSupportFragmentManager(), "links");
    }
}
