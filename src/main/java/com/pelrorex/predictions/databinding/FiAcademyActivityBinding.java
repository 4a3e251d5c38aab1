/*
 * Abstract binding for the fi_academy_activity layout. It holds the layout's one RecyclerView and,
 * unlike the faq_fragment base, has no inflate helpers.
 */
package com.pelrorex.predictions.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FiAcademyActivityBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected FiAcademyActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
