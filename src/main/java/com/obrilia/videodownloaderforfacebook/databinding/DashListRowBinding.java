/*
 * Declares the binding for a feed row layout with a container, an image, a placeholder image and a
 * shimmer view. The fields are set once in the constructor from views a subclass has already
 * found.
 */
package com.obrilia.videodownloaderforfacebook.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/** The binding of layout row_dashlistadapter1: its views the feed's adapters use. */
public abstract class DashListRowBinding extends ViewDataBinding {
    public final LinearLayout itemLayout;
    public final ImageView itemImage;
    public final ImageView placeholderImage;
    public final ShimmerFrameLayout shimmerLayout;

    protected DashListRowBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout itemLayout,
                                 ImageView itemImage, ImageView placeholderImage, ShimmerFrameLayout shimmerLayout) {
        // bindingComponent, root and the count of observed fields are passed through unchanged to
        // ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.itemImage = itemImage;
        this.placeholderImage = placeholderImage;
        this.shimmerLayout = shimmerLayout;
    }
}
