/*
 * Shows a bottom sheet that fetches the media items behind one URL and pages through them, one
 * MultiVideoDownloadFragment per item. The URL travels in the arguments. onCreateView inflates the
 * layout and shows the loader with the content hidden, onViewCreated starts the fetch through
 * VideoRepository, and onStart resizes and styles the sheet, then posts configureBehavior to run
 * after layout. On success the content fades in and the pager fills; on error the loader hides and
 * a toast appears. Share and download requests from any page are forwarded to the sheet's
 * SheetActionListener when one is set.
 */
package com.obrilia.videodownloaderforfacebook.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.obrilia.videodownloaderforfacebook.R;
import com.obrilia.videodownloaderforfacebook.model.VideoItem;
import com.obrilia.videodownloaderforfacebook.utility.VideoRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiVideoSheetDialog extends BottomSheetDialogFragment {
    ViewPager viewPager;
    TabLayout tabLayout;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    /**
     * Set only by the two-argument constructor. Page callbacks skip forwarding while it is null.
     */
    public MultiVideoSheetDialog.SheetActionListener listener;
    public String sourceUrl = "";
    public View sheetView;

    public interface SheetActionListener {
        void onShare(ArrayList<VideoItem> list);
        void onDownload(ArrayList<VideoItem> list);
    }

    public MultiVideoSheetDialog() {
    }

    /**
     * Stores the URL in the field and also in the arguments. onViewCreated reads it back from the
     * arguments, the copy that a fragment rebuilt through the empty constructor still has.
     */
    public MultiVideoSheetDialog(String url, MultiVideoSheetDialog.SheetActionListener actionListener) {
        sourceUrl = url;
        listener = actionListener;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    /**
     * Until the fetch finishes, only the progress bar is visible. The tab layout follows the
     * pager's adapter, so tabs appear once showVideos attaches one.
     */
    private void bindViews(View view) {
        this.viewPager = view.findViewById(R.id.multiViewPager);
        this.progressBar = view.findViewById(R.id.progressloading);
        this.scrollView = view.findViewById(R.id.scrollView);
        view.findViewById(R.id.ivCloseBottomSheet).setOnClickListener((v) -> onCloseClicked(v));
        progressBar.setVisibility(View.VISIBLE);
        this.scrollView.setVisibility(View.GONE);
        this.tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager, true);
    }

    /**
     * Returns the leaf views under view, depth first; ViewGroups themselves are not included. A
     * plain view gives a one-item list, and a group with no children gives an empty list. For
     * example, a group holding a TextView and a subgroup with two ImageViews yields three views.
     */
    private List<View> collectViews(View view) {
        if (!(view instanceof ViewGroup)) {
            ArrayList<View> list = new ArrayList<>();
            list.add(view);
            return list;
        }
        ArrayList<View> list = new ArrayList<>();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); ++i) {
            list.addAll(collectViews(group.getChildAt(i)));
        }
        return list;
    }

    private void loadVideos() {
        // Callbacks may arrive after the sheet is gone, so each one first checks isAdded() before
        // touching views or the context.
        VideoRepository.getInstance().fetchVideos(sourceUrl, new VideoRepository.VideoCallback() {

            @Override
            public void onError(String s) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Could not load this link", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ArrayList<VideoItem> list) {
                if (!isAdded()) return;
                // The content is revealed even for a null or empty list. Pages are added only when
                // there is at least one item.
                MultiVideoSheetDialog.this.revealContent();
                progressBar.setVisibility(View.GONE);
                if (list != null && !list.isEmpty()) {
                    showVideos(list);
                }
            }
        });
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void configureBehavior(View view, Dialog dialog) {
        // The sheet's parent must use CoordinatorLayout params that carry a BottomSheetBehavior.
        // The peek height is the sheet's measured height, which exists only after layout; this is
        // why onStart posts the call. Setting hideable to false stops a downward drag from hiding
        // the sheet.
        BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        behavior.setPeekHeight(view.getMeasuredHeight());
        behavior.setHideable(false);
        ((View) sheetView.getParent()).setBackgroundColor(Color.parseColor("#4D7E7E7E"));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A dim amount of 0 removes the darkening of the window behind the dialog.
        params.dimAmount = 0F;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Builds one page per item, in list order. Each page's listener wraps the sheet's listener and
     * reads the field at tap time. All pages are added before setAdapter, so the count the pager
     * reads includes every item.
     */
    private void showVideos(ArrayList<VideoItem> list) {
        progressBar.setVisibility(View.GONE);
        Log.e("BottomSheetDialog", "loadVideos: musicallyModel:" + list.size());
        VideoPagerAdapter pagerAdapter = new VideoPagerAdapter(this.getChildFragmentManager());
        VideoItem videoItem;
        Iterator<VideoItem> viterator = list.iterator();

        while (viterator.hasNext()) {
            videoItem = viterator.next();
            pagerAdapter.addFragment(MultiVideoDownloadFragment.newInstance(videoItem, new MultiVideoDownloadFragment.MultiVideoActionListener() {
                @Override
                public void onShare(ArrayList<VideoItem> list) {
                    SheetActionListener sheetActionListener = listener;
                    if (sheetActionListener != null) {
                        sheetActionListener.onShare(list);
                    }
                }

                @Override
                public void onDownload(ArrayList<VideoItem> list) {
                    SheetActionListener sheetActionListener = listener;
                    if (sheetActionListener != null) {
                        sheetActionListener.onDownload(list);
                    }
                }
            }), "");
        }

        // The padding is 15 pixels on every side of the pager.
        viewPager.setPadding(15, 15, 15, 15);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Makes the scroll view invisible, then animates each leaf view's alpha to 1 over 200 ms. Each
     * animation's end action shows its view and the scroll view and focuses the pager. If
     * collectViews returns nothing, no end action runs and the scroll view stays invisible.
     */
    private void revealContent() {
        scrollView.setAlpha(1.0F);
        scrollView.setVisibility(View.INVISIBLE);
        for (View view : collectViews(scrollView)) {
            if (view != null) {
                ViewPropertyAnimator animator = view.animate();
                if (animator != null && (animator = animator.alpha(1.0F)) != null) {
                    animator = animator.setDuration(200L);
                    if (animator != null) {
                        animator.withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.VISIBLE);
                                viewPager.requestFocus();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the sheet container created by the Material bottom sheet
            // dialog. Wrapping its height lets the sheet size itself to its content.
            sheetView = dialog.findViewById(R.id.design_bottom_sheet);
            sheetView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sheetView.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bottomsheetbg));
        }
        View view = getView();
        if (view != null) {
            // Posting waits for the next layout pass so getMeasuredHeight() is set.
            // configureBehavior uses both the dialog and the sheetView found above.
            view.post(() -> configureBehavior(view, dialog));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sourceUrl = getArguments().getString("url");
        loadVideos();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.multiple_sheet_layout, viewGroup, false);
        bindViews(inflate);
        return inflate;
    }
}
