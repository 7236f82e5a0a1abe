package com.zaldator.m18core.bean;

import com.zaldator.m18mobile.model.BeSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's business entities that UserInfoCache keeps as JSON, in the user's order, as the login
 * fetches them.
 */
public class UserBusinessEntities {
    private List<BeSearchBean> businessEntities = new ArrayList<>();

    public List<BeSearchBean> getBusinessEntities() {
        return businessEntities;
    }

    public void setBusinessEntities(List<BeSearchBean> businessEntities) {
        this.businessEntities = businessEntities;
    }
}
