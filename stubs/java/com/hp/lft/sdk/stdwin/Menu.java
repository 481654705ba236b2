// Stand-in for the UI-testing SDK's Menu, written from this project's calls.
package com.hp.lft.sdk.stdwin;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.UiObjectBase;

public interface Menu extends UiObjectBase {
	String buildMenuPath(String path) throws GeneralLeanFtException;

	MenuItem getItem(String menuPath) throws GeneralLeanFtException;

	void select(MenuItem item) throws GeneralLeanFtException;
}
