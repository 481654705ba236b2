// Stand-in for the UI-testing SDK's BrowserFactory, written from this project's calls.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;

public class BrowserFactory {
	public static Browser launch(BrowserType type) throws GeneralLeanFtException {
		// There is no runtime behind these stand-ins yet, so there is no browser to launch.
		throw new UnsupportedOperationException("launch(" + type + "): no runtime to launch a browser in");
	}
}
