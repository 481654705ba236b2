// Stand-in for the Silk4J class of this name (proprietary, served by no registry), written from
// this project's calls; a user with the real Silk4J jars uses those instead.
package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.BrowserType;

public class BrowserBaseState {
	private BrowserType browserType;

	public void setBrowserType(BrowserType browserType) {
		this.browserType = browserType;
	}
}
