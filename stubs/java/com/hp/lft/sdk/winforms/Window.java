// Stand-in for the UI-testing SDK's winforms Window, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.winforms;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TopLevelObject;

public interface Window extends TopLevelObject {
	void maximize() throws GeneralLeanFtException;
}
