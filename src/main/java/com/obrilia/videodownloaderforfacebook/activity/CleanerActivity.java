/*
 * Shows the files of one directory, named by the "what" intent extra, as a single-column audio
 * list or a three-column grid. onCreate reads the extras, builds the views and a StatusAdapter
 * around the shared files list, then calls reloadFiles; swipe-to-refresh repeats the load.
 * reloadFiles empties files in onPreExecute, builds a fresh list in loadFiles and appends it in
 * onPostExecute, so the adapter keeps working on the same ArrayList instance. Selection changes
 * from the adapter and from the select-all icon show or hide the floating button, and tapping that
 * button clears the selection.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.adapter.AppConstants;
import com.obrilia.videodownloaderforfacebook.adapter.StatusAdapter;
import com.obrilia.videodownloaderforfacebook.model.StatusItem;
import com.obrilia.videodownloaderforfacebook.utility.BackgroundTask;
import com.obrilia.videodownloaderforfacebook.utility.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class CleanerActivity extends BaseActivity {

    private StatusAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView errorText;
    /**
     * Handed to the adapter by reference and cleared and refilled in place, never replaced, so the
     * adapter sees each reload.
     */
    private ArrayList<StatusItem> files = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * Set to this in onCreate before setupViews, which passes it to the adapter and layout
     * managers.
     */
    private CleanerActivity activity;
    private TextView titleView;
    private ImageView selectAllIcon;
    private FloatingActionButton addFab;
    /**
     * Passed to the adapter and never changed in this class, while the grid itself uses 3 columns.
     */
    private int spanCount = 1;
    private String path = "";
    private String title = "";
    /**
     * Tracks only the select-all toggle; selections reported item by item through the adapter's
     * listener do not update it.
     */
    private boolean allSelected = false;
    private boolean isAudio = false;

    /**
     * Must run before setupViews, which uses title, path and isAudio to build the toolbar and
     * adapter.
     */
    private void readIntentExtras() {
        path = getIntent().getStringExtra("what");
        title = getIntent().getStringExtra("title");
        isAudio = getIntent().getBooleanExtra("isaudio", false);
    }

    /**
     * This is called from the loader's doInBackground. It fills a new list, and onPostExecute
     * puts it into the list the adapter was given, on the UI thread. A missing, empty or
     * unreadable directory gives an empty list.
     */
    private ArrayList<StatusItem> loadFiles() {
        ArrayList<StatusItem> loaded = new ArrayList<>();
        File targetDir = new File(path);
        if (targetDir.exists()) {
            File[] listedFiles = targetDir.listFiles();
            if (listedFiles != null && listedFiles.length > 0) {
                // Newest files first
                Arrays.sort(listedFiles, new Comparator<File>() {
                    public int compare(
                            File f1, File f2) {

                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                for (File file : listedFiles) {
                    // Subdirectories and any path containing .nomedia are skipped; count is set to
                    // the item's index in the loaded list, so it runs 0, 1, 2 without gaps even
                    // after skipped entries.
                    if (!file.isDirectory() && !file.getAbsolutePath().contains(".nomedia")) {
                        StatusItem status = new StatusItem(AppConstants.ITEM_TYPE_FILE);
                        status.setUrl(file.getAbsolutePath());
                        status.setCount(loaded.size());
                        loaded.add(status);
                    }
                }
            }
        }
        return loaded;
    }

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_24));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanerActivity.this.finish();
            }
        });
        addFab = findViewById(R.id.add_fab);
        errorText = findViewById(R.id.txtError);
        titleView = findViewById(R.id.txt_title);
        selectAllIcon = findViewById(R.id.iv_selectall);
        titleView.setText(title);
        recyclerView = findViewById(R.id.recyclerNewStatus);
        // The adapter gets the files list itself, the directory path and a row layout chosen by
        // isAudio.
        adapter = new StatusAdapter(activity, files, spanCount, path, isAudio ? R.layout.list_item_audio : R.layout.list_item_whats_app_status_horizontal, isAudio);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        GridLayoutManager listLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);

        // Audio files show as a one-column vertical list; everything else shows as a three-column
        // grid.
        recyclerView.setLayoutManager(isAudio ? listLayoutManager : gridLayoutManager);
        adapter.setOnSelectionChangedListener(new StatusAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(boolean selected) {
                if (selected) {
                    showFab();
                } else {
                    hideFab();
                }
            }
        });
        // Tapping the button clears the adapter's selection and hides the button again.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                hideFab();
            }
        });
        refreshLayout = findViewById(R.id.swipeToRefreshStatus);
        // Only the grid uses this lookup; the list manager has a single column anyway.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = CleanerActivity.this.files.get(position).count;
                // Every item takes a single span
                return 1;
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CleanerActivity.this.reloadFiles();
            }
        });

        // Toggles allSelected and tells the adapter to select or clear every item; the button
        // stays visible while everything is selected.
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!allSelected) {
                    allSelected = true;
                    showFab();
                } else {
                    allSelected = false;
                    hideFab();
                }
                adapter.selectAll(allSelected);
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void reloadFiles() {
        // Runs loadFiles through BackgroundTask: onPreExecute empties the list and starts the
        // spinner, and onPostExecute appends the new items and stops it.
        new BackgroundTask<Object, ArrayList<StatusItem>>() {
            @Override
            public ArrayList<StatusItem> doInBackground(Object... params) {
                return loadFiles();
            }

            @Override
            public void onPostExecute(ArrayList<StatusItem> objects) {
                super.onPostExecute(objects);
                // files was cleared in onPreExecute, so addAll leaves exactly the newly loaded
                // items rather than a doubled list.
                files.addAll(objects);
                refreshLayout.setRefreshing(false);
                if (files != null && files.size() > 0) {
                    errorText.setVisibility(View.GONE);
                    selectAllIcon.setVisibility(View.VISIBLE);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // An empty result shows the no-files message and hides select-all, since there
                    // is nothing to select.
                    errorText.setText(activity.getResources().getString(R.string.nofilesavailable));
                    errorText.setVisibility(View.VISIBLE);
                    selectAllIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Notifying right after clearing stops the adapter from showing stale rows while
                // loading.
                files.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(true);
            }
        }.execute();
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    public void hideFab() {
        addFab.setVisibility(View.GONE);
    }

    public void showFab() {
        addFab.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so any theme it sets applies to the inflated views.
        UiHelper.applyTheme(this);
        setContentView(R.layout.fragment_whatsapp_new_status);
        activity = this;
        readIntentExtras();
        setupViews();
        reloadFiles();
    }
}
