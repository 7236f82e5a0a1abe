/*
 * View contract for a screen bound to a SearchBean subtype, covering its title, hint, search and
 * edit state, and clearing.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

public interface SearchBeanView<T extends SearchBean> extends BaseView {

    void setSearchBean(T searchBean);
    boolean isSearchEnabled();
    boolean isEditable();
    void setHint(String hint);
    void setTitle(String title);
    void clearSearch();
    String getTitle();
}
