/*
 * Abstract binding for the news_fragment layout. NewsFragmentBindingImpl creates it after mapping
 * the RecyclerView and ProgressBar from the view tree.
 */
package com.pelrorex.predictions.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NewsFragmentBinding extends ViewDataBinding {
    protected NewsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView newsRecycler, ProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
