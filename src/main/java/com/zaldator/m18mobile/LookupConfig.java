package com.zaldator.m18mobile;

import android.widget.LinearLayout;

import com.zaldator.m18base.R;

/**
 * Settings of a lookup field; the m18base_lookup_input_field attributes override them.
 */
public class LookupConfig {
    public boolean lookupEnabled = true;
    public boolean autoLookup = false;
    /** Pixels; -1 leaves the result list unbounded. */
    public int resultsMaxHeight = -1;
    public boolean showSum = false;
    public int resultLayout = R.layout.m18base_adapter_textview;
    /** LinearLayout.HORIZONTAL or VERTICAL. */
    public int orientation = LinearLayout.VERTICAL;
}
