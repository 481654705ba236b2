// Stand-in for the UI-testing SDK's ModifiableSDKConfiguration, written from this project's calls.
package com.hp.lft.sdk;

import java.net.URI;

public class ModifiableSDKConfiguration {
	private URI serverAddress = URI.create("ws://127.0.0.1:5095");

	public URI getServerAddress() { return serverAddress; }

	public void setServerAddress(URI serverAddress) { this.serverAddress = serverAddress; }
}
