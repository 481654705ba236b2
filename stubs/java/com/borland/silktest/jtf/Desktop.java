// Stand-in for the Silk4J class of this name (proprietary, served by no registry), written from
// this project's calls; a user with the real Silk4J jars uses those instead.
// The top of the in-memory objects (see xbrowser.BrowserObject); the base state starts them anew.
package com.borland.silktest.jtf;

import com.borland.silktest.jtf.xbrowser.BrowserObject;

import java.util.HashMap;
import java.util.Map;

public class Desktop {
	private BrowserBaseState baseState;
	private BrowserObject root = new BrowserObject();
	private final Map<String, Object> options = new HashMap<String, Object>();

	/** Starts a fresh browser of the base state's type: the objects found before are gone. */
	public void executeBaseState(BrowserBaseState baseState) {
		this.baseState = baseState;
		root = new BrowserObject();
	}

	public void setOption(String name, Object value) {
		options.put(name, value);
	}

	public BrowserObject find(String locator) {
		return root.find(locator);
	}
}
