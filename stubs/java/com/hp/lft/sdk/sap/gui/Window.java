// Stand-in for the UI-testing SDK's Window, written from this project's calls.
package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TopLevelObject;

public interface Window extends TopLevelObject {
	void sendKey(SapFunctionKey key) throws GeneralLeanFtException;
}
