// Stand-in for the UI-testing SDK's sap.gui Table, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.UiObjectBase;
import java.util.List;

public interface Table extends UiObjectBase {
	List<TableRow> getRows() throws GeneralLeanFtException;
}
