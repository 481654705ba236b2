// Stand-in for the UI-testing SDK's DefaultContainer, written from this project's calls.
package com.hp.lft.sdk.internal;

/**
 * Holds the SDK's shared services. Creating it is cheap and connects to nothing; the
 * communication client connects only when init is called on it.
 */
public class DefaultContainer {
    private final OperationEvents operationEvents = new OperationEvents();
    private final CommunicationClient communicationClient = new CommunicationClient();
    private final ImageUtilsHelper imageUtilsHelper = new ImageUtilsHelper();
    private final JsonParser jsonParser = new JsonParser();

    public OperationEvents getOperationEvents() { return operationEvents; }
    public CommunicationClient getCommunicationClient() { return communicationClient; }
    public ImageUtilsHelper getImageUtilsHelper() { return imageUtilsHelper; }
    public JsonParser getJsonParser() { return jsonParser; }
}
