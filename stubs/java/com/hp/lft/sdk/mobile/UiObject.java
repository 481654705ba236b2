// Stand-in for the UI-testing SDK's mobile UiObject, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.mobile;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.DoubleClickable;
import com.hp.lft.sdk.UiObjectBase;

public interface UiObject extends UiObjectBase, DoubleClickable {
	void hoverTap() throws GeneralLeanFtException;
	void longPress() throws GeneralLeanFtException;
	String getAttribute(String name) throws GeneralLeanFtException;
}
