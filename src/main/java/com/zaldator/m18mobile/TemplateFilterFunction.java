/*
 * An RxJava map step that passes each emitted template list, with the keyword fixed when the
 * function is built, to TemplateSearchTask.filterTemplates and emits whatever that returns.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.Template;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Keeps the templates whose code or description holds the keyword.
 */
public class TemplateFilterFunction implements Function<List<Template>, List<Template>> {
    private final String keyword;

    public TemplateFilterFunction(String keyword) {
        this.keyword = keyword;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Template> apply(List<Template> templates) throws Exception {
        return TemplateSearchTask.filterTemplates(keyword, templates);
    }
}
