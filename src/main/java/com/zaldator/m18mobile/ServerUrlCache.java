package com.zaldator.m18mobile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server URLs already found for M18 ids in this run of the app.
 */
public final class ServerUrlCache {
    private static final Map<String, String> URLS = new ConcurrentHashMap<>();

    private ServerUrlCache() {
    }

    public static String get(String m18Id) {
        return m18Id == null ? null : URLS.get(m18Id);
    }

    public static void put(String m18Id, String url) {
        URLS.put(m18Id, url);
    }
}
