/*
 * Abstract binding for a FAQ row that shows an icon, a title and a description. It holds a
 * FaqModelRG and a click listener as layout variables and declares their setters, which
 * RowFaqRgItemBindingImpl implements. The inflate methods inflate row_faq_rg_item through the
 * library and cast the result to this type.
 */
package com.pelrorex.predictions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelrorex.predictions.R;
import com.pelrorex.predictions.data.local.model.FaqModelRG;

public abstract class RowFaqRgItemBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView descriptionView;
    public final AppCompatImageView iconView;

    /**
     * Assign it only through setClickListener, so that the change raises a dirty bit.
     */
    protected View.OnClickListener clickListener;

    /**
     * Assign it only through setFaqModel, so that the change reaches the views on the next bind.
     */
    protected FaqModelRG faqModel;

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setFaqModel(FaqModelRG faqModel);

    protected RowFaqRgItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView arrowView, TextView titleView, TextView descriptionView, AppCompatImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.iconView = iconView;
    }

    public static RowFaqRgItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the globally set default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowFaqRgItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on the registered mapper returning a RowFaqRgItemBinding for
        // row_faq_rg_item.
        return (RowFaqRgItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_faq_rg_item, root, attachToRoot, component);
    }
}
