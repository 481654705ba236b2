// Stand-in for the UI-testing SDK's UiObjectBase, written from this project's calls.
package com.hp.lft.sdk;

public interface UiObjectBase extends TestObject, Clickable {
	boolean isVisible() throws GeneralLeanFtException;
}
