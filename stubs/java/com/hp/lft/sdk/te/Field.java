// Stand-in for the UI-testing SDK's Field, written from this project's calls; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.te;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;

public interface Field extends TestObject {
	void setCursor() throws GeneralLeanFtException;

	void setText(String text) throws GeneralLeanFtException;

	String getText() throws GeneralLeanFtException;
}
