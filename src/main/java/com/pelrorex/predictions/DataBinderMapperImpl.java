/*
 * Turns inflated layout roots into binding objects for six layouts. getDataBinder maps a resource
 * layout id to a local number from 1 to 6 through layoutIds. It then checks the root's tag against
 * the expected "layout/<name>_0" string before building the matching BindingImpl. getLayoutId does
 * the reverse, looking up a tag string to get the resource id. convertBrIdToString gives names for
 * binding variable ids, and collectDependencies adds the library's base adapters mapper.
 */
package com.pelrorex.predictions;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelrorex.predictions.databinding.FaqFragmentBindingImpl;
import com.pelrorex.predictions.databinding.FiAcademyActivityBindingImpl;
import com.pelrorex.predictions.databinding.NewsFragmentBindingImpl;
import com.pelrorex.predictions.databinding.RowFaqItemBindingImpl;
import com.pelrorex.predictions.databinding.RowFaqRgItemBindingImpl;
import com.pelrorex.predictions.databinding.RowFaqSeparatorBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps resource layout ids to local numbers 1 to 6. SparseIntArray.get returns 0 for an id
     * that is not present, and getDataBinder treats 0 as a layout this mapper does not handle.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(6);

    static {
        layoutIds.put(R.layout.faq_fragment, 1);
        layoutIds.put(R.layout.fi_academy_activity, 2);
        layoutIds.put(R.layout.news_fragment, 3);
        layoutIds.put(R.layout.row_faq_item, 4);
        layoutIds.put(R.layout.row_faq_rg_item, 5);
        layoutIds.put(R.layout.row_faq_separator, 6);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // A zero result means the layout is not one of the six, so null is returned and no tag
        // check is made.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A root without a tag cannot be matched to a layout variant, so it is treated as an
            // error instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // Only the _0 variant of each layout is known here. Any other tag on a known
                    // layout throws, and the message includes the tag it received.
                    if ("layout/faq_fragment_0".equals(tag)) {
                        return new FaqFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for faq_fragment is invalid. Received: " + tag);
                case 2:
                    if ("layout/fi_academy_activity_0".equals(tag)) {
                        return new FiAcademyActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fi_academy_activity is invalid. Received: " + tag);
                case 3:
                    if ("layout/news_fragment_0".equals(tag)) {
                        return new NewsFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for news_fragment is invalid. Received: " + tag);
                case 4:
                    if ("layout/row_faq_item_0".equals(tag)) {
                        return new RowFaqItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_faq_item is invalid. Received: " + tag);
                case 5:
                    if ("layout/row_faq_rg_item_0".equals(tag)) {
                        return new RowFaqRgItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_faq_rg_item is invalid. Received: " + tag);
                case 6:
                    if ("layout/row_faq_separator_0".equals(tag)) {
                        return new RowFaqSeparatorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_faq_separator is invalid. Received: " + tag);
                // Reached only if layoutIds held a number outside 1 to 6, which the static block
                // never stores.
                default:
                    return null;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns null for a null or empty array, an unknown layout, or a first view that has a
        // tag. Only an untagged first view of a known layout throws.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Registered as a dependency so that lookups this mapper cannot answer can also be tried
        // in the library's base adapters mapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that is not in the table.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both return 0, the same "not found" value that layoutIds
        // uses.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Kept in a nested class so the table is built only when it is first used.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(4);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.clickListener, "clickListener");
            sKeys.put(BR.faqModel, "faqModel");
            sKeys.put(BR.faqSeparator, "faqSeparator");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * The keys are the same six tag strings that getDataBinder checks, so every tag accepted
         * there also resolves here.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(6);

        static {
            sKeys.put("layout/faq_fragment_0", R.layout.faq_fragment);
            sKeys.put("layout/fi_academy_activity_0", R.layout.fi_academy_activity);
            sKeys.put("layout/news_fragment_0", R.layout.news_fragment);
            sKeys.put("layout/row_faq_item_0", R.layout.row_faq_item);
            sKeys.put("layout/row_faq_rg_item_0", R.layout.row_faq_rg_item);
            sKeys.put("layout/row_faq_separator_0", R.layout.row_faq_separator);
        }
    }
}
