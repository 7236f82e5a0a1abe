package com.zaldator.m18core.bean;

/**
 * An ERP server the app signs in to. The type says which key finds it: 1 a SaaS code, 2 its own
 * URL, 3 an M18 id. url is the base URL resolved from that key.
 */
public class Server {
    private int serverType;
    private String saaSCode;
    private String serverUrl;
    private String m18Id;
    private String url;
    private boolean enableRegDevice;

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public String getSaaSCode() {
        return saaSCode;
    }

    public void setSaaSCode(String saaSCode) {
        this.saaSCode = saaSCode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getM18Id() {
        return m18Id;
    }

    public void setM18Id(String m18Id) {
        this.m18Id = m18Id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnableRegDevice() {
        return enableRegDevice;
    }

    public void setEnableRegDevice(boolean enableRegDevice) {
        this.enableRegDevice = enableRegDevice;
    }
}
