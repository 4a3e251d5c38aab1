/*
 * Concrete binding for the news_fragment layout, whose root is a FrameLayout. The constructor maps
 * three slots: the root, the news_recycler view and the progress view. It passes both child views
 * to the base constructor and marks the binding dirty. The layout declares no variables, so
 * executeBindings only clears the dirty flag.
 */
package com.pelrorex.predictions.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.predictions.R;

public class NewsFragmentBindingImpl extends NewsFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final FrameLayout rootLayout;

    static {
        // Ids map to slots: news_recycler goes to slot 1 and progress to slot 2, while slot 0
        // holds the root.
        sViewsWithIds.put(R.id.news_recycler, 1);
        sViewsWithIds.put(R.id.progress, 2);
    }

    public NewsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots are needed: the root plus the two views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private NewsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (ProgressBar) bindings[2]);
        // -1 marks every bit dirty, and invalidateAll at the end of the constructor narrows it to
        // 1.
        this.mDirtyFlags = -1;
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the mapping tag on the root, and the root is then cast to FrameLayout.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings resets the flag.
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
            // The layout has no bound expressions, so a rebind only resets the flag.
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
