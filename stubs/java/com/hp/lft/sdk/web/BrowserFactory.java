// Stand-in for the UI-testing SDK's BrowserFactory, written from this project's calls.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.Desktop;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.InMemoryTestObject;

public class BrowserFactory {
	/** A new in-memory browser; it opens no real one. */
	public static Browser launch(BrowserType type) throws GeneralLeanFtException {
		return InMemoryTestObject.create(Browser.class, new BrowserDescription());
	}

	/** The browser window of that description (the same one for an equal description). */
	public static Browser attach(BrowserDescription description) throws GeneralLeanFtException {
		return Desktop.describe(Browser.class, description);
	}
}
