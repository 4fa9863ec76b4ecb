/*
 * Binds status files from a list owned by the caller into rows. Selection is kept in a second
 * list. selectAll and row taps change it, and clearSelection deletes the selected files. Each tap
 * reports to the listener whether anything is still selected. The caller's list is held directly,
 * so removals here also change the caller's list.
 */
package com.obrilia.videodownloaderforfacebook.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.activity.WhatsappFullScreenStatusActivity;
import com.obrilia.videodownloaderforfacebook.model.StatusItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Status files as rows of the given layout: a thumbnail, or the name for audio. With a selection
 * listener a tap selects; without one it opens the full-screen viewer on the "what" folder.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.Holder> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean selected);
    }

    private final Activity activity;
    private final ArrayList<StatusItem> items;
    /**
     * Holds items from the items list, matched through equals by contains and remove.
     */
    private final ArrayList<StatusItem> selected = new ArrayList<>();
    private final String what;
    /**
     * The row layout must contain imgThumb, txtName and viewSelected, which Holder looks up.
     */
    private final int layout;
    private final boolean isAudio;
    private OnSelectionChangedListener listener;

    public StatusAdapter(Activity activity, ArrayList<StatusItem> items, int spanCount, String what, int layout, boolean isAudio) {
        this.activity = activity;
        this.items = items;
        this.what = what;
        this.layout = layout;
        this.isAudio = isAudio;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * With false, the call only empties the selection.
     */
    public void selectAll(boolean all) {
        selected.clear();
        if (all) {
            selected.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Deletes the selected files and drops them from the list. */
    public void clearSelection() {
        for (StatusItem item : selected) {
            // Each selected file is deleted at the path in its url. The result of delete is not
            // checked, so the row is removed even if the file stays.
            new File(item.url).delete();
        }
        // The rows are removed from the caller's list too, since it is the same object.
        items.removeAll(selected);
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StatusItem item = items.get(position);
        // In audio mode only the name is filled; otherwise only the thumbnail is loaded, by Glide
        // from the file path.
        if (isAudio) {
            holder.name.setText(new File(item.url).getName());
        } else {
            Glide.with(activity).load(item.url).into(holder.thumb);
        }
        holder.selectedMark.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Without a listener, a tap opens the viewer on the "what" folder at the row's
            // position as of the tap.
            if (listener == null) {
                activity.startActivity(new Intent(activity, WhatsappFullScreenStatusActivity.class)
                        .putExtra("what", what).putExtra("pos", holder.getAdapterPosition()));
                return;
            }
            // remove returns false when the item was not selected, so a tap adds it; otherwise the
            // tap has just removed it.
            if (!selected.remove(item)) {
                selected.add(item);
            }
            notifyItemChanged(holder.getAdapterPosition());
            // The listener gets true while at least one item remains selected, e.g. false after
            // the last one is tapped off.
            listener.onSelectionChanged(!selected.isEmpty());
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final View selectedMark;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgThumb);
            name = view.findViewById(R.id.txtName);
            selectedMark = view.findViewById(R.id.viewSelected);
        }
    }
}
