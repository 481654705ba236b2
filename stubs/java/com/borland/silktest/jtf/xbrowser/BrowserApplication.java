// Stand-in for the Silk4J class of this name (proprietary, served by no registry), written from
// this project's calls; a user with the real Silk4J jars uses those instead.
// Once closed, it and everything under it are no longer found.
package com.borland.silktest.jtf.xbrowser;

public class BrowserApplication extends BrowserObject {
	public void maximize() {
		op("maximize()");
	}

	public void clearCache() {
		op("clearCache()");
	}

	public void close() {
		op("close()");
		closed = true;
	}
}
