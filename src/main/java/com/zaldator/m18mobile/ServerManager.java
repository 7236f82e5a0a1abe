package com.zaldator.m18mobile;

import com.zaldator.m18core.bean.Server;

/**
 * Holds the server the app works with, loaded from ServerStore on first use.
 */
public final class ServerManager {
    public static final ServerManager instance = new ServerManager();

    private Server server;

    private ServerManager() {
    }

    public synchronized Server getServer() {
        if (server == null) {
            server = ServerStore.loadServer(AppEnvironment.getContext());
        }
        return server;
    }

    public synchronized void saveServer(Server server) {
        this.server = server;
    }
}
