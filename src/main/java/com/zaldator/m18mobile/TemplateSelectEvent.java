package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.Template;

/**
 * Posted when a template is chosen in the template search of the menu with the given code.
 */
public class TemplateSelectEvent {
    private final String menuCode;
    private final Template template;

    public TemplateSelectEvent(String menuCode, Template template) {
        this.menuCode = menuCode;
        this.template = template;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public Template getTemplate() {
        return template;
    }
}
