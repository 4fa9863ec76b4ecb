/*
 * Lists one source's status files, newest first, in a three-column grid. withSource must set the
 * arguments before the view is made, because onCreateView and loadFiles read them. Files are
 * reloaded on each resume and on swipe-to-refresh. A background task lists the folder, and the
 * main thread then swaps the results into the list the adapter shares.
 */
package com.obrilia.videodownloaderforfacebook.ui.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.adapter.AppConstants;
import com.obrilia.videodownloaderforfacebook.adapter.StatusAdapter;
import com.obrilia.videodownloaderforfacebook.model.StatusItem;
import com.obrilia.videodownloaderforfacebook.utility.BackgroundTask;
import com.obrilia.videodownloaderforfacebook.utility.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** One app's status files, newest first: "wa" = WhatsApp, "wb" = WhatsApp Business. */
public class StatusFolderFragment extends Fragment {
    /**
     * The same list object is given to the adapter, so it is only ever refilled, never replaced.
     */
    private final ArrayList<StatusItem> items = new ArrayList<>();
    private StatusAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView errorText;

    public StatusFolderFragment withSource(String source, String folder) {
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("folder", folder);
        setArguments(args);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_whatsapp_new_status, container, false);
        // Any source other than "wa" is treated as the business app.
        boolean wa = getArguments().getString("source").equals("wa");
        // No selection listener is set, so a tap opens the full-screen viewer on this source's
        // folder.
        adapter = new StatusAdapter(getActivity(), items, 3, wa ? "whatsapp" : "whatsappb", R.layout.list_item_whats_app_status_horizontal, false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerNewStatus);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        errorText = root.findViewById(R.id.txtError);
        refreshLayout = root.findViewById(R.id.swipeToRefreshStatus);
        refreshLayout.setOnRefreshListener(this::loadFiles);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFiles();
    }

    private void loadFiles() {
        boolean wa = getArguments().getString("source").equals("wa");
        // The folder is a subfolder, named by the "folder" argument, of the chosen app's status
        // path.
        File dir = new File(wa ? UiHelper.whatsappStatusPath : UiHelper.whatsappBusinessStatusPath, getArguments().getString("folder"));
        new BackgroundTask<Object, ArrayList<StatusItem>>() {
            @Override
            public ArrayList<StatusItem> doInBackground(Object... params) {
                ArrayList<StatusItem> found = new ArrayList<>();
                // listFiles returns null for a missing or unreadable folder; that case gives an
                // empty list and shows the error text.
                File[] files = dir.listFiles();
                if (files != null) {
                    // Newest first: for f1 modified at 100 and f2 at 200, compare(200, 100) is
                    // positive, so f1 sorts after f2.
                    Arrays.sort(files, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
                    for (File file : files) {
                        // Folders are skipped, as is any path containing ".nomedia".
                        if (!file.isDirectory() && !file.getAbsolutePath().contains(".nomedia")) {
                            StatusItem item = new StatusItem(AppConstants.statusItemType);
                            item.setUrl(file.getAbsolutePath());
                            found.add(item);
                        }
                    }
                }
                return found;
            }

            @Override
            public void onPostExecute(ArrayList<StatusItem> found) {
                // The shared list is changed only here on the main thread, where the adapter also
                // reads it.
                items.clear();
                items.addAll(found);
                adapter.notifyDataSetChanged();
                // The refresh spinner stops after every load, whether started by a swipe or by
                // onResume.
                refreshLayout.setRefreshing(false);
                errorText.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }
}
