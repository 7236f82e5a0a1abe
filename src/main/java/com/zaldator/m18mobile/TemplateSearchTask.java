/*
 * Lists templates for a search screen. loadPage queries TemplateApi with the page size, keyword
 * and server flag given to the constructor, then filters the result with the keyword passed to
 * loadPage. Choosing a template posts a TemplateSelectEvent with the menu code on the default
 * EventBus.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.zaldator.m18base.model.searchbean.single.Template;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class TemplateSearchTask extends BaseSearchTask<Template> {
    public String keyword;
    public long pageSize = 0;
    public boolean searchServer = false;

    public TemplateSearchTask(String menuCode, String keyword, long pageSize, boolean searchServer) {
        super(menuCode);
        this.keyword = keyword;
        this.pageSize = pageSize;
        this.searchServer = searchServer;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public Observable<List<Template>> loadPage(String keyword, int page) {
        // The query uses this.keyword from the constructor, while the filter uses the keyword
        // argument.
        return TemplateApi.queryTemplates(pageSize, this.keyword, this.searchServer)
                .map(new TemplateFilterFunction(keyword));
    }

    /**
     * Removes non-matches from the given list in place and returns that same list, so the list
     * must support Iterator.remove. A template is kept if its code or description contains the
     * keyword, compared in English uppercase. Example: with keyword "ab", code "XAB1" or
     * description "Abc" is kept. An empty keyword or empty list leaves the list untouched.
     */
    public static List filterTemplates(String keyword, List templates) throws Exception {
        if (!CollectionUtils.isEmpty(templates)) {
            if (!TextUtils.isEmpty(keyword)) {
                keyword = keyword.toUpperCase(Locale.ENGLISH);
                Iterator iter = templates.iterator();
                while (iter.hasNext()) {
                    Template template = (Template) iter.next();
                    String tpCode = template.getTpCode();
                    String tpCesc = template.getTpCesc();
                    if (!((!TextUtils.isEmpty(tpCode) && tpCode.toUpperCase(Locale.ENGLISH).contains(keyword))
                            || (!TextUtils.isEmpty(tpCesc) && tpCesc.toUpperCase(Locale.ENGLISH).contains(keyword)))) {
                        iter.remove();
                    }
                }
            }
        }
        return templates;
    }

    @Override
    public void onItemSelected(Template item) {
        TemplateSelectEvent event = new TemplateSelectEvent(menuCode, item);
        // Subscribers match the event by its menuCode and the chosen Template.
        EventBus.getDefault().post(event);
    }
}
