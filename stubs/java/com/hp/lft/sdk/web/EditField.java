// Stand-in for the UI-testing SDK's web EditField, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;

public interface EditField extends WebElement {
	void setValue(String value) throws GeneralLeanFtException;
}
