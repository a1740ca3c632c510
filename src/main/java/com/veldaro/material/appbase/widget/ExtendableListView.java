/*
 * ListView subclass adding no behaviour of its own; it only forwards construction to ListView.
 */
package com.veldaro.material.appbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExtendableListView extends ListView {

    /**
     * Delegates to the two-argument constructor with null attributes, for creation from code
     * without XML.
     */
    public ExtendableListView(Context context) {
        this(context, null);
    }

    public ExtendableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
