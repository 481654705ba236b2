// Stand-in for the UI-testing SDK's GuiSession, written from this project's calls.
package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.GeneralLeanFtException;

public interface GuiSession {
	String getTransaction() throws GeneralLeanFtException;

	Window getActiveWindow() throws GeneralLeanFtException;

	void close() throws GeneralLeanFtException;
}
