// Stand-in for the UI-testing SDK's web Browser, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TopLevelObject;

public interface Browser extends TopLevelObject {
	void close() throws GeneralLeanFtException;
	Page getPage() throws GeneralLeanFtException;
	void navigate(String url) throws GeneralLeanFtException;
	String getURL() throws GeneralLeanFtException;
	void refresh() throws GeneralLeanFtException;
	void deleteCookies() throws GeneralLeanFtException;
	void sync() throws GeneralLeanFtException;
	String getDialogText() throws GeneralLeanFtException;
	void handleDialog(DialogButton button) throws GeneralLeanFtException;
	boolean hasDialog() throws GeneralLeanFtException;
}
