// Stand-in for the UI-testing SDK's Application, written from this project's calls.
package com.hp.lft.sdk.mobile;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;
import com.hp.lft.sdk.TestObjectDescriber;

public interface Application extends TestObject, TestObjectDescriber {
	void restart() throws GeneralLeanFtException;
}
