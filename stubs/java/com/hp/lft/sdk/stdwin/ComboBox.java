// Stand-in for the UI-testing SDK's ComboBox, written from this project's calls.
package com.hp.lft.sdk.stdwin;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.UiObjectBase;

public interface ComboBox extends UiObjectBase {
	void select(int index) throws GeneralLeanFtException;
}
