// Stand-in for the UI-testing SDK's CommunicationClient, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.ModifiableSDKConfiguration;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * The connection to the runtime: a plain TCP socket to the configured server address.
 */
public class CommunicationClient {
    private static final int CONNECT_TIMEOUT_MILLIS = 5000;
    private Socket socket;

    /**
     * Closes any earlier connection, then connects to the configuration's server address (a URI
     * such as ws://127.0.0.1:5095; without a port, 443 for wss/https and 80 otherwise). Throws
     * when nothing listens there.
     */
    public synchronized void init(ModifiableSDKConfiguration configuration) throws GeneralLeanFtException {
        cleanup();
        URI address = configuration == null ? null : configuration.getServerAddress();
        if (address == null || address.getHost() == null) {
            throw new GeneralLeanFtException(String.format("Invalid runtime address: %s", address));
        }
        int port = address.getPort();
        if (port == -1) {
            port = ("wss".equalsIgnoreCase(address.getScheme()) || "https".equalsIgnoreCase(address.getScheme())) ? 443 : 80;
        }
        Socket newSocket = new Socket();
        try {
            newSocket.connect(new InetSocketAddress(address.getHost(), port), CONNECT_TIMEOUT_MILLIS);
        } catch (IOException e) {
            try { newSocket.close(); } catch (IOException ignore) { }
            throw new GeneralLeanFtException(String.format("Cannot connect to the runtime at %s: %s", address, e.getMessage()));
        }
        socket = newSocket;
    }

    /**
     * Closes the connection, if any; calling it again does nothing.
     */
    public synchronized void cleanup() {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            socket = null;
        }
    }
}
