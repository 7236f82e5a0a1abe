package com.zaldator.m18mobile;

/**
 * The session with the server the user is logged in to.
 */
public class SessionManager {

    public static final Companion Companion = new Companion();
    private static final SessionManager INSTANCE = new SessionManager();

    public static class Companion {
        public SessionManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The server's base URL.
     */
    public String getServerAddress() {
        return BusinessEntityHelper.getBaseUrl();
    }
}
