/*
 * Builds its two child views in code, with no layout: the label, read once from the XML
 * android:text, sits above the value, which setValue replaces.
 */
package com.zaldator.m18base.custom.field.charTextField;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A read-only text field: its label (android:text) above its value.
 */
public class CharTextField extends LinearLayout {

    private final TextView tvValue;

    public CharTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The attribute array is recycled right after the read; a missing android:text leaves the
        // label blank.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView tvLabel = new TextView(context);
        tvLabel.setText(a.getText(0));
        a.recycle();
        tvValue = new TextView(context);
        tvValue.setTextAppearance(android.R.style.TextAppearance_Medium);
        addView(tvLabel);
        addView(tvValue);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }
}
