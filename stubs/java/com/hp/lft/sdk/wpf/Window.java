// Stand-in for the UI-testing SDK's wpf Window, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.wpf;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TopLevelObject;

public interface Window extends TopLevelObject {
	void maximize() throws GeneralLeanFtException;
}
