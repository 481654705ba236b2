// Stand-in for the UI-testing SDK's DoubleClickable, written from this project's calls.
package com.hp.lft.sdk;

public interface DoubleClickable {
	void doubleClick() throws GeneralLeanFtException;
}
