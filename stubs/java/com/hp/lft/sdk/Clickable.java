// Stand-in for the UI-testing SDK's Clickable, written from this project's calls.
package com.hp.lft.sdk;

public interface Clickable {
	void click() throws GeneralLeanFtException;
}
