/*
 * Implements the feed row binding for a layout that binds no variables. The constructor finds the
 * four views by id through mapBindings. A dirty flag guarded by the binding's lock tracks pending
 * bindings. invalidateAll sets it and asks for a rebind; executeBindings only clears it, since
 * there is nothing to bind.
 */
package com.obrilia.videodownloaderforfacebook.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obrilia.videodownloaderforfacebook.R;

/** The implementation of DashListRowBinding the app's DataBinderMapperImpl builds; the layout binds no variables. */
public class DashlistAdapterRowBinding extends DashListRowBinding {
    /**
     * Maps each view id to its slot in the array mapBindings fills; slots 1 to 4 are the ones the
     * constructor casts.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.item_layout, 1);
        VIEWS_WITH_IDS.put(R.id.item_image, 2);
        VIEWS_WITH_IDS.put(R.id.placeholder_image, 3);
        VIEWS_WITH_IDS.put(R.id.shimmer_layout, 4);
    }

    private boolean dirty;

    public DashlistAdapterRowBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 5 slots, so that indices 1 to 4 are valid.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEWS_WITH_IDS));
    }

    private DashlistAdapterRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never has fields to report.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (ImageView) bindings[2],
                (ImageView) bindings[3], (ShimmerFrameLayout) bindings[4]);
        setRootTag(root);
        // This marks the new binding dirty at once, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused with false, since the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
    }
}
