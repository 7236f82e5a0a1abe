package com.zaldator.m18base.custom.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The app's list adapter: one row layout per item. An adapter that handles its rows' child clicks
 * itself (OnItemChildClickListener) is their listener.
 */
public abstract class BaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        if (this instanceof OnItemChildClickListener) {
            setOnItemChildClickListener((OnItemChildClickListener) this);
        }
    }
}
