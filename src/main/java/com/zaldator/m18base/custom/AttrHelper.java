package com.zaldator.m18base.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Reads the text attributes that a field's XML gives to one of its inner views.
 */
public class AttrHelper {
    protected final CharSequence text;

    AttrHelper(Context context, AttributeSet attrs, int attr) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        text = array.getText(0);
        array.recycle();
    }

    /** android:text is the field's label. */
    public static class LabelAttrHelper extends AttrHelper {
        public LabelAttrHelper(Context context, AttributeSet attrs) {
            super(context, attrs, android.R.attr.text);
        }

        public void applyTo(TextView view) {
            if (text != null) view.setText(text);
        }
    }

    /** android:hint is the hint of the field's content. */
    public static class ContentAttrHelper extends AttrHelper {
        public ContentAttrHelper(Context context, AttributeSet attrs) {
            super(context, attrs, android.R.attr.hint);
        }

        public void applyTo(TextView view) {
            if (text != null) view.setHint(text);
        }
    }
}
