// Stand-in for the UI-testing SDK's TestObjectDescriber, written from this project's calls.
package com.hp.lft.sdk;

public interface TestObjectDescriber {
	<T extends TestObject> T describe(Class<T> type, Description description) throws GeneralLeanFtException;

	<T extends TestObject> T[] findChildren(Class<T> type, Description description) throws GeneralLeanFtException;
}
