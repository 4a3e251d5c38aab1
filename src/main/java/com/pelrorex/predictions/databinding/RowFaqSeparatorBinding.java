/*
 * Abstract binding for a FAQ separator row with three text views (description, left text and right
 * text) and a FaqSeparator variable. RowFaqSeparatorBindingImpl implements the variable's setter.
 * The inflate methods inflate row_faq_separator through the library and cast the result to this
 * type.
 */
package com.pelrorex.predictions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelrorex.predictions.R;
import com.pelrorex.predictions.data.local.model.FaqSeparator;

public abstract class RowFaqSeparatorBinding extends ViewDataBinding {
    public final TextView descriptionView;
    public final TextView textView;
    public final TextView textRightView;

    /**
     * Assign it only through setFaqSeparator, which raises the dirty bit that executeBindings
     * checks.
     */
    protected FaqSeparator faqSeparator;

    public abstract void setFaqSeparator(FaqSeparator faqSeparator);

    protected RowFaqSeparatorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView descriptionView, TextView textView, TextView textRightView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionView = descriptionView;
        this.textView = textView;
        this.textRightView = textRightView;
    }

    public static RowFaqSeparatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the globally set default binding component when the caller passes none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowFaqSeparatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on the registered mapper returning a RowFaqSeparatorBinding for
        // row_faq_separator.
        return (RowFaqSeparatorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_faq_separator, root, attachToRoot, component);
    }
}
