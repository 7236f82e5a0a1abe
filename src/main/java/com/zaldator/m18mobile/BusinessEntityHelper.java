package com.zaldator.m18mobile;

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
}
