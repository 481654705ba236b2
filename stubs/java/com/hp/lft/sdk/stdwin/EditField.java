// Stand-in for the UI-testing SDK's stdwin EditField, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.stdwin;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.DoubleClickable;
import com.hp.lft.sdk.SupportSendKeys;
import com.hp.lft.sdk.UiObjectBase;

public interface EditField extends UiObjectBase, DoubleClickable, SupportSendKeys {
	void setText(String text) throws GeneralLeanFtException;
	String getText() throws GeneralLeanFtException;
}
