/*
 * Binds a FaqModel and a click listener onto an expandable FAQ row. Each setter stores its value,
 * raises a dirty bit (1 for the model, 2 for the listener) and requests a rebind, while
 * invalidateAll raises bit 4. executeBindings takes and clears the bits under the lock. It writes
 * the model's texts, the open state and the italic visibility when bit 1 or 4 is set. It sets the
 * listener on the clickable layout when bit 2 or 4 is set.
 */
package com.pelrorex.predictions.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelrorex.predictions.BR;
import com.pelrorex.predictions.data.local.model.FaqModel;
import com.pelrorex.predictions.bindingadapters.ViewBindings;

public class RowFaqItemBindingImpl extends RowFaqItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view is found through binding tags rather than by id. mapBindings fills
     * eight slots: 0 is the content layout and 1 the clickable layout. Slots 2 to 7 hold the
     * title, name, arrow, expandable, description and italic views.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout contentLayout;
    private final LinearLayout clickableLayout;
    private long mDirtyFlags;

    public RowFaqItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RowFaqItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[4], (TextView) bindings[7], (LinearLayout) bindings[5], (TextView) bindings[6], (TextView) bindings[3], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        // The binding tags used to find these views are cleared once mapping is done.
        this.arrowView.setTag(null);
        this.italicTextView.setTag(null);
        this.expandableLayout.setTag(null);
        this.descriptionView.setTag(null);
        this.nameView.setTag(null);
        this.titleView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.clickableLayout = (LinearLayout) bindings[1];
        this.clickableLayout.setTag(null);
        setRootTag(root);
        // Because invalidateAll sets bit 4, the first executeBindings writes both the model and
        // the listener, even if neither setter has been called.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and reset inside the lock. A setter running during the bind
            // therefore raises a new bit and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FaqModel faqModel = this.faqModel;
        View.OnClickListener clickListener = this.clickListener;
        boolean faqModelOpen = false;
        String faqModelDescription = null;
        String faqModelName;
        String faqModelItalicDescription;
        boolean faqModelItalicExist;
        String faqModelTitle;
        // The mask 5 is the model bit (1) plus invalidate-all (4). With a null model, every text
        // is null and both the open and italic flags are false.
        if ((dirtyFlags & 5) != 0 && faqModel != null) {
            faqModelDescription = faqModel.getDescription();
            faqModelTitle = faqModel.getTitle();
            faqModelName = faqModel.getName();
            faqModelOpen = faqModel.isOpen();
            faqModelItalicDescription = faqModel.getItalic_description();
            faqModelItalicExist = faqModel.getItalicExist();
        } else {
            faqModelName = null;
            faqModelTitle = null;
            faqModelItalicDescription = null;
            faqModelItalicExist = false;
        }
        if ((dirtyFlags & 5) != 0) {
            // Example: after only setClickListener the flags are 2, and 2&5 is 0, so this block is
            // skipped and only the listener below is set again.
            ViewBindings.setArrowExpanded(this.arrowView, faqModelOpen);
            ViewBindings.bindArrowToDescription(this.arrowView, faqModelDescription);
            TextViewBindingAdapter.setText(this.italicTextView, faqModelItalicDescription);
            ViewBindings.setVisibleIf(this.italicTextView, faqModelItalicExist);
            ViewBindings.setVisibleIf(this.expandableLayout, faqModelOpen);
            TextViewBindingAdapter.setText(this.descriptionView, faqModelDescription);
            TextViewBindingAdapter.setText(this.nameView, faqModelName);
            TextViewBindingAdapter.setText(this.titleView, faqModelTitle);
        }
        // The mask 6 is the listener bit (2) plus invalidate-all (4).
        if ((dirtyFlags & 6) != 0) {
            this.clickableLayout.setOnClickListener(clickListener);
        }
    }

    @Override // com.pelrorex.predictions.databinding.RowFaqItemBinding
    public void setFaqModel(FaqModel faqModel) {
        // The field is written before the bit is raised, so the bind that sees the bit reads the
        // new model.
        this.faqModel = faqModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.faqModel);
        super.requestRebind();
    }

    @Override // com.pelrorex.predictions.databinding.RowFaqItemBinding
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than faqModel and clickListener return false. A value of the wrong type fails
        // the cast with an exception.
        boolean variableSet = true;
        if (BR.faqModel == variableId) {
            setFaqModel((FaqModel) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable of this layout is observable.
        return false;
    }
}
