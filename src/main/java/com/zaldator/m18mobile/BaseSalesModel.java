package com.zaldator.m18mobile;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18mobile.entity.BusinessEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a sales transaction screen keeps: the order being edited, its business entity, settings,
 * template, the transaction it was loaded from, the remark values and the saved parameters.
 */
public abstract class BaseSalesModel<T> extends ConfigModel {

    public T order;
    /**
     * The order's tables by name ("mainqu" ...), from ModelFactory.
     */
    public Map<String, Object> modelData;
    public List<AppSettingFooter> footers = new ArrayList<>();
    public ModuleSetting settings;
    public AppSettingHeader header;
    public BusinessEntity businessEntity;
    public Template template = new Template();
    public LookupResult lookupResult;
    public final Map<String, Object> footerValues = new LinkedHashMap<>();
    public Map<String, String> params = new LinkedHashMap<>();

    public T getModel() {
        return order;
    }

    /**
     * A field name starts with its table's name, e.g. "mainqu.curId"; null when either is absent.
     */
    public Object getFieldValue(String key) {
        int dot = key.indexOf('.');
        Object table = dot > 0 ? modelData.get(key.substring(0, dot)) : null;
        return table instanceof Map ? ((Map<?, ?>) table).get(key) : null;
    }

    public BusinessEntity getBusinessEntity() {
        return businessEntity;
    }

    public void setBusinessEntity(BusinessEntity businessEntity) {
        this.businessEntity = businessEntity;
    }

    /**
     * -1 (none) without a business entity.
     */
    public long getBusinessEntityId() {
        return businessEntity != null ? businessEntity.getId() : -1;
    }

    public ModuleSetting getModuleSetting() {
        return settings;
    }

    public void setModuleSetting(ModuleSetting moduleSetting) {
        this.settings = moduleSetting;
    }

    public AppSettingHeader getHeader() {
        return header;
    }

    public void setHeader(AppSettingHeader header) {
        this.header = header;
    }

    public List<AppSettingFooter> getFooters() {
        return footers;
    }

    /**
     * Hands a copy of the screen's fields to processFooters, which keeps what it leaves.
     */
    public void setFooters(List<AppSettingFooter> footers) {
        processFooters(footers != null ? new ArrayList<>(footers) : new ArrayList<>());
    }

    public void processFooters(List<AppSettingFooter> footers) {
        this.footers = footers;
    }

    public Map<String, Object> getFooterValues() {
        return footerValues;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    /**
     * The template id a save is made with.
     */
    public long getSaveData() {
        return template != null ? template.getId() : 0;
    }

    public LookupResult getLookupResult() {
        return lookupResult;
    }

    public void setLookupResult(LookupResult lookupResult) {
        this.lookupResult = lookupResult;
    }

    /**
     * The save parameters as last loaded or reset, against which changes are told.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
