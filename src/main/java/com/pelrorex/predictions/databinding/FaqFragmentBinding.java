/*
 * Abstract binding for the faq_fragment layout. It exposes the layout's single RecyclerView and
 * the inflate entry points, while FaqFragmentBindingImpl does the concrete work.
 */
package com.pelrorex.predictions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrorex.predictions.R;

public abstract class FaqFragmentBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected FaqFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public static FaqFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the globally set default binding component when the caller passes none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FaqFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates faq_fragment and returns the binding the registered mapper
        // builds for it. The cast relies on the mapper returning a FaqFragmentBinding for this
        // layout.
        return (FaqFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.faq_fragment, root, attachToRoot, component);
    }
}
