/*
 * Abstract binding for one expandable FAQ row. It exposes the row's six views and holds two layout
 * variables, a FaqModel and a click listener, whose setters are declared here.
 * RowFaqItemBindingImpl implements those setters so that each one schedules a rebind. The static
 * inflate methods inflate row_faq_item through the library and cast the result to this type.
 */
package com.pelrorex.predictions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelrorex.predictions.R;
import com.pelrorex.predictions.data.local.model.FaqModel;

public abstract class RowFaqItemBinding extends ViewDataBinding {
    public final AppCompatImageView arrowView;
    public final TextView italicTextView;
    public final LinearLayout expandableLayout;
    public final TextView descriptionView;
    public final TextView nameView;
    public final TextView titleView;

    /**
     * Assign it only through setClickListener, which raises the matching dirty bit along with the
     * value.
     */
    protected View.OnClickListener clickListener;

    /**
     * Assign it only through setFaqModel, so that the change is marked dirty and reaches the
     * views.
     */
    protected FaqModel faqModel;

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setFaqModel(FaqModel faqModel);

    protected RowFaqItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView arrowView, TextView italicTextView, LinearLayout expandableLayout, TextView descriptionView, TextView nameView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowView = arrowView;
        this.italicTextView = italicTextView;
        this.expandableLayout = expandableLayout;
        this.descriptionView = descriptionView;
        this.nameView = nameView;
        this.titleView = titleView;
    }

    public static RowFaqItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the globally set default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowFaqItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on the registered mapper returning a RowFaqItemBinding for row_faq_item.
        return (RowFaqItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_faq_item, root, attachToRoot, component);
    }
}
