package com.zaldator.m18mobile;

import com.zaldator.m18core.bean.M18Info;
import com.zaldator.m18mobile.entity.BusinessEntity;
import com.zaldator.m18mobile.model.BeSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app knows of the server it is logged in to, read from what the login keeps in
 * UserInfoCache.
 */
public class BusinessEntityHelper {

    /**
     * The key of CipherUtil for the transaction calls, from the M18 info that the login keeps.
     */
    public static String getCipherKey() {
        M18Info m18Info = new UserInfoCache(AppEnvironment.getContext()).getM18Info();
        return m18Info == null ? null : m18Info.getCipherKey();
    }

    /**
     * The server's base URL, ending with "/", against which its relative links resolve.
     */
    public static String getBaseUrl() {
        return ApiConfig.getInstance().getBaseUrl();
    }

    /**
     * The user's business entities, in the user's order, as the login fetches them.
     */
    private static List<BeSearchBean> getBeSearchBeans() {
        return new UserInfoCache(AppEnvironment.getContext()).getBusinessEntities().getBusinessEntities();
    }

    /**
     * The ids of the user's business entities kept at login, in the user's order.
     */
    public static List<Long> getBeIdList() {
        List<Long> ids = new ArrayList<>();
        for (BeSearchBean bean : getBeSearchBeans()) {
            ids.add(bean.getId());
        }
        return ids;
    }

    public static List<Long> getBusinessEntityIds() {
        return getBeIdList();
    }

    /**
     * One of the user's business entities; null when the user has no entity of that id.
     */
    public static BusinessEntity getBusinessEntity(long id) {
        BeSearchBean bean = getBeSearchBean(id);
        return bean == null ? null : new BusinessEntity(bean.getId(), bean.getCode(), bean.getDesc());
    }

    /**
     * One of the user's business entities as the server lists it, with its photo code; null when
     * the user has no entity of that id.
     */
    static BeSearchBean getBeSearchBean(long id) {
        for (BeSearchBean bean : getBeSearchBeans()) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The transaction type of a module, e.g. "QU" for "salesQuotation".
     */
    public static String getTranType(String module) {
        return "salesQuotation".equals(module) ? "QU" : module;
    }
}
