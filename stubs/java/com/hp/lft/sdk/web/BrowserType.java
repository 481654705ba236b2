// Stand-in for the UI-testing SDK's BrowserType, written from this project's calls.
package com.hp.lft.sdk.web;

public enum BrowserType {
	INTERNET_EXPLORER, CHROME, FIREFOX
}
