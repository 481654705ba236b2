// Stand-in for the Silk4J class of this name (proprietary, served by no registry), written from
// this project's calls; a user with the real Silk4J jars uses those instead.
package com.borland.silktest.jtf;

import com.borland.silktest.jtf.xbrowser.BrowserApplication;
import com.borland.silktest.jtf.xbrowser.BrowserObject;

public class Desktop {
	private BrowserBaseState baseState;

	public void executeBaseState(BrowserBaseState baseState) {
		this.baseState = baseState;
	}

	public void setOption(String name, Object value) {
	}

	public BrowserObject find(String locator) {
		return new BrowserApplication();
	}
}
