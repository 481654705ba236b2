// Stand-in for the UI-testing SDK's GuiSession, written from this project's calls; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TopLevelObject;

public interface GuiSession extends TopLevelObject {
	void startTransaction(String transaction) throws GeneralLeanFtException;

	String getTransaction() throws GeneralLeanFtException;

	Window getActiveWindow() throws GeneralLeanFtException;

	void close() throws GeneralLeanFtException;
}
