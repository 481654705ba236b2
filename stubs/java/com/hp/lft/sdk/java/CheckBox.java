// Stand-in for the UI-testing SDK's CheckBox, written from this project's calls.
package com.hp.lft.sdk.java;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.UiObjectBase;

public interface CheckBox extends UiObjectBase {
	boolean getState() throws GeneralLeanFtException;
}
