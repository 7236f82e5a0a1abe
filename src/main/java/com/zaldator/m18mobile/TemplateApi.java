package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.Template;

import java.util.List;

import io.reactivex.Observable;

/**
 * The server's template search.
 */
public class TemplateApi {

    /**
     * The first page of templates, pageSize rows at most (0: all). With searchServer the server
     * matches the keyword too; without it every template comes back.
     */
    public static Observable<List<Template>> queryTemplates(long pageSize, String keyword, boolean searchServer) {
        return TranApiService.searchPage("template", null, 0, 0, null,
                searchServer ? keyword : null, null, 1, pageSize > 0 ? (int) pageSize : Integer.MAX_VALUE, Template.class);
    }
}
