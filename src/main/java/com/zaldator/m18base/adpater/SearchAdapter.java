/*
 * Adds only a type over BaseAdapter; each subclass supplies its row layout and binds each row of T
 * in convert.
 */
package com.zaldator.m18base.adpater;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;

import java.util.List;

/**
 * The rows of a search's results.
 */
public abstract class SearchAdapter<T> extends BaseAdapter<T, BaseViewHolder> {

    public SearchAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }
}
