// Stand-in for the UI-testing SDK's TestObject, written from this project's calls.
package com.hp.lft.sdk;

public interface TestObject {
	boolean exists() throws GeneralLeanFtException;

	boolean exists(int timeoutSeconds) throws GeneralLeanFtException;

	String getVisibleText() throws GeneralLeanFtException;
}
