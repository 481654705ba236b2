// Stand-in for the UI-testing SDK's sap.gui TableRow, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;
import java.util.List;

public interface TableRow extends TestObject {
	List<TableCell> getCells() throws GeneralLeanFtException;
}
