// Stand-in for the UI-testing SDK's TestObjectWrapper, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.TestObject;

/**
 * A test object that wraps another one.
 */
public interface TestObjectWrapper {
    TestObject getWrappedTestObject();
}
