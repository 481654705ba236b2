// Stand-in for the UI-testing SDK's web Page, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;
import com.hp.lft.sdk.TestObjectDescriber;

public interface Page extends TestObject, TestObjectDescriber {
	String runJavaScript(String script) throws GeneralLeanFtException;
}
