/*
 * A plain holder for a screen's default template, filled through its setters and read back
 * unchanged; nothing here checks that the code and description match the id.
 */
package com.zaldator.m18base.model.appsetting;

/**
 * The header of a transaction screen: its default template (id 0: none).
 */
public class AppSettingHeader {
    private long templateId;
    private String templateCode;
    private String templateDesc;

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getTemplateDesc() {
        return templateDesc;
    }

    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }
}
