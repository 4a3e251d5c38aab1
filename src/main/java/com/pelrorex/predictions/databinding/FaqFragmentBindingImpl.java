/*
 * Concrete binding for the faq_fragment layout. The layout has no variables, so binding comes down
 * to a single dirty flag. The constructor maps the view tree into two slots and passes the
 * RecyclerView to the base class. It then marks the binding dirty, and executeBindings only clears
 * that flag.
 */
package com.pelrorex.predictions.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.predictions.R;

public class FaqFragmentBindingImpl extends FaqFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the view with id faq_recycler in slot 1 of the bindings array, while slot 0 holds the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.faq_recycler, 1);
    }

    public FaqFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a two-element array from the view tree: the root, plus the single view
        // listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FaqFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        // -1 marks every bit dirty, and the invalidateAll call at the end of the constructor
        // narrows it to 1.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // The tag that was used to locate the root during mapping is cleared once mapping is done.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings run clears the flag.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write into views, so a pending rebind only resets the flag.
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field of this layout is observable.
        return false;
    }
}
