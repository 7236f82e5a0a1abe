package com.zaldator.m18base.model.appsetting;

import java.util.List;

/**
 * A transaction type's screen settings. Code 0: set up; 1: the type has no app setup.
 */
public class AppSetting {
    private final int code;
    private final List<AppSettingFooter> footers;
    private final AppSettingHeader header;

    public AppSetting(int code, List<AppSettingFooter> footers, AppSettingHeader header) {
        this.code = code;
        this.footers = footers;
        this.header = header;
    }

    public int getCode() {
        return code;
    }

    public List<AppSettingFooter> getFooters() {
        return footers;
    }

    public AppSettingHeader getHeader() {
        return header;
    }
}
