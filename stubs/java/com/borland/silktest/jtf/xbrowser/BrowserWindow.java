// Stand-in for the Silk4J class of this name (proprietary, served by no registry), written from
// this project's calls; a user with the real Silk4J jars uses those instead.
// Keeps its URL and the text of the alert a script opened in it.
package com.borland.silktest.jtf.xbrowser;

public class BrowserWindow extends BrowserObject {
	private String url = "";
	String alert;

	public void navigate(String url) {
		op("navigate(" + url + ")");
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void reload() {
		op("reload()");
	}

	public boolean isAlertPresent() {
		return alert != null;
	}

	public String getAlertText() {
		if (alert == null) {
			throw new IllegalStateException("No alert is open");
		}
		return alert;
	}

	public void acceptAlert() {
		op("acceptAlert(" + getAlertText() + ")");
		alert = null;
	}

	public void dismissAlert() {
		op("dismissAlert(" + getAlertText() + ")");
		alert = null;
	}
}
