package com.zaldator.m18base.model.searchbean.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One row of a server search. A subclass binds the columns it knows to its fields; every row keeps
 * all its columns, and the column labels of its search.
 */
public class SearchBean implements Serializable {
    private Map<String, Object> columns;
    private Map<String, String> columnLabels;

    public Map<String, Object> getColumns() {
        return columns;
    }

    public Map<String, String> getColumnLabels() {
        return columnLabels;
    }

    public static <T extends SearchBean> List<T> parseArray(JSONArray data, Class<T> tClass) {
        return parseArray(data, null, tClass);
    }

    /**
     * A null array gives an empty list. formatMap maps a column to its label, in the server's
     * order.
     */
    public static <T extends SearchBean> List<T> parseArray(JSONArray data, Map<String, String> formatMap, Class<T> tClass) {
        List<T> list = new ArrayList<>();
        for (int i = 0; data != null && i < data.size(); i++) {
            JSONObject row = data.getJSONObject(i);
            T bean = row.toJavaObject(tClass);
            SearchBean searchBean = bean;
            searchBean.columns = row;
            searchBean.columnLabels = formatMap;
            list.add(bean);
        }
        return list;
    }
}
