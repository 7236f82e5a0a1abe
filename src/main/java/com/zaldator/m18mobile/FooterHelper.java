package com.zaldator.m18mobile;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;

import java.util.List;
import java.util.Map;

/**
 * Keeps the values of a transaction's remark fields, by field name.
 */
public class FooterHelper {

    /**
     * Empties the values and gives each footer an empty one.
     */
    public static void initFooterValues(List<AppSettingFooter> footers, Map<String, Object> values) {
        values.clear();
        if (!CollectionUtils.isEmpty(footers)) {
            for (AppSettingFooter footer : footers) {
                values.put(footer.getFieldName(), "");
            }
        }
    }

    public static void setFooterValue(AppSettingFooter footer, Map<String, Object> values, String fieldName, Object value) {
        values.put(fieldName, value);
    }
}
