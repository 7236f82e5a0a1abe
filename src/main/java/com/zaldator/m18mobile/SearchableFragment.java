package com.zaldator.m18mobile;

import android.view.View;

/** A fragment with a search view that animates in and out while it is in search mode. */
public interface SearchableFragment {

    boolean isSearchMode();

    View getSearchView();
}
