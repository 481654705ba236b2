// Stand-in for the UI-testing SDK's Screen, written from this project's calls.
package com.hp.lft.sdk.te;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TopLevelObject;

public interface Screen extends TopLevelObject {
	void setCursorPosition(int row, int column) throws GeneralLeanFtException;

	boolean waitForText(String text, int timeoutSeconds) throws GeneralLeanFtException;

	void sendTEKeys(String keys) throws GeneralLeanFtException;

	String getText(Area area) throws GeneralLeanFtException;
}
