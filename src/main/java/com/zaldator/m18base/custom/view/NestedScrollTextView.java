/*
 * Adds no behaviour of its own: both constructors pass straight to AppCompatTextView, so a view
 * built in code and one inflated from XML work alike.
 */
package com.zaldator.m18base.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of a field's label.
 */
public class NestedScrollTextView extends AppCompatTextView {
    public NestedScrollTextView(Context context) {
        super(context);
    }

    public NestedScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
