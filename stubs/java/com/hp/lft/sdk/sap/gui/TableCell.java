// Stand-in for the UI-testing SDK's sap.gui TableCell, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;

public interface TableCell extends TestObject {
	void setValue(String value) throws GeneralLeanFtException;
	String getValue() throws GeneralLeanFtException;
}
