// Stand-in for the UI-testing SDK's web WebElement, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.DoubleClickable;
import com.hp.lft.sdk.TestObject;
import com.hp.lft.sdk.UiObjectBase;

public interface WebElement extends UiObjectBase, DoubleClickable {
	void hoverTap() throws GeneralLeanFtException;
	String getAttribute(String name) throws GeneralLeanFtException;
	void dragAndDropOn(TestObject target) throws GeneralLeanFtException;
}
