// Stand-in for the UI-testing SDK's sap.gui EditField, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.UiObjectBase;

public interface EditField extends UiObjectBase {
	void setText(String text) throws GeneralLeanFtException;
	String getText() throws GeneralLeanFtException;
}
