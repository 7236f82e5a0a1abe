package com.zaldator.m18mobile;

import com.zaldator.m18mobile.entity.BusinessEntity;
import com.zaldator.m18mobile.model.BeSearchBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app knows of the server it is logged in to.
 */
public class BusinessEntityHelper {
    private static String cipherKey;

    /**
     * The key of CipherUtil for the transaction calls; the login hands it on with setCipherKey.
     */
    public static String getCipherKey() {
        return cipherKey;
    }

    public static void setCipherKey(String key) {
        cipherKey = key;
    }

    /**
     * The server's base URL, ending with "/", against which its relative links resolve.
     */
    public static String getBaseUrl() {
        return ApiConfig.getInstance().getBaseUrl();
    }

    private static final Map<Long, BusinessEntity> businessEntities = new LinkedHashMap<>();

    /**
     * Keeps the user's business entities, in the user's order, as the login fetches them.
     */
    public static synchronized void setBusinessEntities(List<BeSearchBean> beans) {
        businessEntities.clear();
        for (BeSearchBean bean : beans) {
            businessEntities.put(bean.getId(), new BusinessEntity(bean.getId(), bean.getCode(), bean.getDesc()));
        }
    }

    /**
     * The ids of the user's business entities kept at login, in the user's order.
     */
    public static synchronized List<Long> getBeIdList() {
        return new ArrayList<>(businessEntities.keySet());
    }

    public static List<Long> getBusinessEntityIds() {
        return getBeIdList();
    }

    /**
     * One of the user's business entities; null when the user has no entity of that id.
     */
    public static synchronized BusinessEntity getBusinessEntity(long id) {
        return businessEntities.get(id);
    }

    /**
     * The transaction type of a module, e.g. "QU" for "salesQuotation".
     */
    public static String getTranType(String module) {
        return "salesQuotation".equals(module) ? "QU" : module;
    }
}
