// Stand-in for the UI-testing SDK's web ListBox, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;

public interface ListBox extends WebElement {
	void select(String[] items) throws GeneralLeanFtException;
	void select(int[] indices) throws GeneralLeanFtException;
}
