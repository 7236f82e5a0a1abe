package com.zaldator.m18core.bean;

import com.zaldator.m18core.model.MobileModuleSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's modules that UserInfoCache keeps as JSON, as MobileApiService.getModuleSettings gives
 * them.
 */
public class UserModules {
    private List<MobileModuleSetting> modules = new ArrayList<>();

    public List<MobileModuleSetting> getModules() {
        return modules;
    }

    public void setModules(List<MobileModuleSetting> modules) {
        this.modules = modules;
    }
}
