// Stand-in for the UI-testing SDK's web Frame, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;
import com.hp.lft.sdk.TestObjectDescriber;

public interface Frame extends TestObject, TestObjectDescriber {
	Page getPage() throws GeneralLeanFtException;
}
