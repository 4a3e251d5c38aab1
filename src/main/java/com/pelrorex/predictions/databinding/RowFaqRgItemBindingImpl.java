/*
 * Binds a FaqModelRG and a click listener onto a FAQ row with an optional icon. Here the listener
 * raises bit 1 and the model raises bit 2, the reverse of the expandable FAQ row, while
 * invalidateAll raises bit 4. executeBindings puts the model's name into titleView and hides it
 * when the name is null, and puts the title into descriptionView. It sets the icon's visibility
 * and image from getIc and getIcR, and sets the listener on the clickable root.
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

import com.pelrorex.predictions.R;
import com.pelrorex.predictions.BR;
import com.pelrorex.predictions.data.local.model.FaqModelRG;
import com.pelrorex.predictions.bindingadapters.ViewBindings;

public class RowFaqRgItemBindingImpl extends RowFaqRgItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout clickableLayout;
    private long mDirtyFlags;

    static {
        // The arrow view is the only one located by id, into slot 4. Slots 0 to 3 come from
        // binding tags: the clickable layout, then the icon, description and title views.
        sViewsWithIds.put(R.id.arrow_view_rg, 4);
    }

    public RowFaqRgItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots are needed: the four tagged views plus the arrow view found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RowFaqRgItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[4], (TextView) bindings[3], (TextView) bindings[2], (AppCompatImageView) bindings[1]);
        // -1 marks every bit dirty, and invalidateAll at the end of the constructor narrows it to
        // 4.
        this.mDirtyFlags = -1;
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        this.iconView.setTag(null);
        this.clickableLayout = (LinearLayout) bindings[0];
        this.clickableLayout.setTag(null);
        setRootTag(root);
        // Bit 4 makes the first bind write both the model fields and the listener.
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
            // The flags are copied and cleared under the lock, so a setter running during the bind
            // raises a new bit for another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        FaqModelRG faqModel = this.faqModel;
        String faqModelName = null;
        // Starts as VISIBLE and is switched to GONE below whenever the name is null, which
        // includes the case of a null model.
        int titleViewVisibilityModelNameNONENULLVISIBLE = View.VISIBLE;
        int faqModelIcR;
        String faqModelTitle;
        int iconViewVisibilityModelIcVISIBLEGONE;
        // The mask 6 is the model bit (2) plus invalidate-all (4). A change to the listener alone
        // leaves the row's texts and icon untouched.
        if ((dirtyFlags & 6) != 0) {
            boolean faqModelIc;
            if (faqModel != null) {
                faqModelTitle = faqModel.getTitle();
                faqModelName = faqModel.getName();
                faqModelIcR = faqModel.getIcR();
                faqModelIc = faqModel.getIc();
            } else {
                // A null model gives no title, a false icon flag and an icon resource of 0.
                faqModelTitle = null;
                faqModelIc = false;
                faqModelIcR = 0;
            }
            if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= faqModelIc ? 64 : 32;
            }
            boolean faqModelNameNotNull = faqModelName != null;
            // The icon shows only when getIc is true, so a null model hides it.
            iconViewVisibilityModelIcVISIBLEGONE = faqModelIc ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= faqModelNameNotNull ? 16 : 8;
            }
            if (!faqModelNameNotNull) {
                // Example: a model whose getName returns null shows no title view, even if
                // getTitle still fills descriptionView.
                titleViewVisibilityModelNameNONENULLVISIBLE = View.GONE;
            }
        } else {
            faqModelTitle = null;
            iconViewVisibilityModelIcVISIBLEGONE = 0;
            faqModelIcR = 0;
        }
        if ((6 & dirtyFlags) != 0) {
            this.titleView.setVisibility(titleViewVisibilityModelNameNONENULLVISIBLE);
            TextViewBindingAdapter.setText(this.titleView, faqModelName);
            TextViewBindingAdapter.setText(this.descriptionView, faqModelTitle);
            this.iconView.setVisibility(iconViewVisibilityModelIcVISIBLEGONE);
            // Receives 0 when the model is null.
            ViewBindings.setImageResourceIfSet(this.iconView, faqModelIcR);
        }
        // The mask 5 is the listener bit (1) plus invalidate-all (4). Example: after setFaqModel
        // alone the flags are 2, and 2&5 is 0, so the listener is not set again.
        if ((dirtyFlags & 5) != 0) {
            this.clickableLayout.setOnClickListener(clickListener);
        }
    }

    @Override // com.pelrorex.predictions.databinding.RowFaqRgItemBinding
    public void setFaqModel(FaqModelRG faqModel) {
        this.faqModel = faqModel;
        synchronized (this) {
            // Bit 2 is the one that the mask 6 above tests.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.faqModel);
        super.requestRebind();
    }

    @Override // com.pelrorex.predictions.databinding.RowFaqRgItemBinding
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids other than faqModel and clickListener return false. A value of the wrong type fails
        // the cast with an exception.
        if (BR.faqModel == variableId) {
            setFaqModel((FaqModelRG) variable);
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
