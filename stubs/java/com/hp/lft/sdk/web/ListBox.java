// Stand-in for the UI-testing SDK's ListBox, written from this project's calls.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.UiObjectBase;

public interface ListBox extends UiObjectBase {
	void select(String[] items) throws GeneralLeanFtException;

	void select(int[] indices) throws GeneralLeanFtException;
}
