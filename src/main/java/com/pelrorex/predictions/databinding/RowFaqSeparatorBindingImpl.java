/*
 * Binds a FaqSeparator onto a separator row. setFaqSeparator stores the value, raises bit 1 and
 * requests a rebind, while invalidateAll raises bit 2. When either bit is set, executeBindings
 * reads the separator's description, text and right text and writes them into the three views. It
 * also passes the description to setVisibleIfNotNull for the description view.
 */
package com.pelrorex.predictions.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelrorex.predictions.BR;
import com.pelrorex.predictions.data.local.model.FaqSeparator;
import com.pelrorex.predictions.bindingadapters.ViewBindings;

public class RowFaqSeparatorBindingImpl extends RowFaqSeparatorBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because all four views are found through binding tags. Slot 0 is the root, then
     * textView, textRightView and descriptionView in slots 1 to 3.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    public RowFaqSeparatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RowFaqSeparatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        // -1 marks every bit dirty, and invalidateAll at the end of the constructor narrows it to
        // 2.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionView.setTag(null);
        this.textView.setTag(null);
        this.textRightView.setTag(null);
        setRootTag(root);
        // Bit 2 makes the first bind clear or fill all three views, even before any separator is
        // set.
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
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override // com.pelrorex.predictions.databinding.RowFaqSeparatorBinding
    public void setFaqSeparator(FaqSeparator faqSeparator) {
        this.faqSeparator = faqSeparator;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.faqSeparator);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        String faqSeparatorText;
        String faqSeparatorDescription;
        String faqSeparatorTextRight;
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter running during the bind
            // raises a new bit for another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FaqSeparator faqSeparator = this.faqSeparator;
        // The mask 3 covers the separator bit (1) and invalidate-all (2). A null separator leaves
        // all three strings null, so the views are cleared rather than keeping their old text.
        if ((dirtyFlags & 3) == 0 || faqSeparator == null) {
            faqSeparatorTextRight = null;
            faqSeparatorDescription = null;
            faqSeparatorText = null;
        } else {
            faqSeparatorDescription = faqSeparator.getDescription();
            faqSeparatorText = faqSeparator.getText();
            faqSeparatorTextRight = faqSeparator.getTextRight();
        }
        if ((dirtyFlags & 3) != 0) {
            // Called before the text is set, and receives null when the separator is null.
            ViewBindings.setVisibleIfNotNull(this.descriptionView, faqSeparatorDescription);
            TextViewBindingAdapter.setText(this.descriptionView, faqSeparatorDescription);
            TextViewBindingAdapter.setText(this.textView, faqSeparatorText);
            TextViewBindingAdapter.setText(this.textRightView, faqSeparatorTextRight);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false. A value that is not a FaqSeparator fails the cast with an
        // exception.
        if (BR.faqSeparator == variableId) {
            setFaqSeparator((FaqSeparator) variable);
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
