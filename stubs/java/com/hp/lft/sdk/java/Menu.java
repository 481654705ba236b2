// Stand-in for the UI-testing SDK's Menu, written from this project's calls.
package com.hp.lft.sdk.java;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.UiObjectBase;

import java.util.List;

public interface Menu extends UiObjectBase {
	void selectSubMenu(String name) throws GeneralLeanFtException;

	List<Menu> getSubMenus() throws GeneralLeanFtException;
}
