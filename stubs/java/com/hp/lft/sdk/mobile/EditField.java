// Stand-in for the UI-testing SDK's mobile EditField, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.mobile;

import com.hp.lft.sdk.GeneralLeanFtException;

public interface EditField extends UiObject {
	void setValue(String value) throws GeneralLeanFtException;
}
