/*
 * RecyclerView subclass that adds no behaviour of its own and only forwards construction.
 */
package com.veldaro.material.appbase.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ExtendableRecyclerView extends RecyclerView {

    /**
     * Only this XML-style constructor exists, so code must always pass an AttributeSet.
     */
    public ExtendableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
