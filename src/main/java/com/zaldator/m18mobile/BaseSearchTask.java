package com.zaldator.m18mobile;

import java.util.List;

import io.reactivex.Observable;

/**
 * One search of a menu: loads a page of items for a keyword and handles the chosen one.
 */
public abstract class BaseSearchTask<T> {
    public String menuCode;

    public BaseSearchTask(String menuCode) {
        this.menuCode = menuCode;
    }

    public abstract boolean isEnabled(int position);

    public abstract Observable<List<T>> loadPage(String keyword, int page);

    public abstract void onItemSelected(T item);
}
