// Stand-in for the UI-testing SDK's SDK, written from this project's calls.
package com.hp.lft.sdk;

public class SDK {
	private static ModifiableSDKConfiguration configuration;

	public static void init(ModifiableSDKConfiguration config) throws GeneralLeanFtException {
		if (config == null) throw new GeneralLeanFtException("SDK.init needs a configuration");
		configuration = config;
	}

	public static ModifiableSDKConfiguration getConfiguration() { return configuration; }
}
