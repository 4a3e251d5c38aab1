package com.pelrorex.predictions;

/**
 * Styleable arrays the views read by index (res/values/attrs.xml gives the order).
 */
public final class ResourceIds {
    public static final int[] CustomProgressBar = R.styleable.CustomProgressBar;
}
