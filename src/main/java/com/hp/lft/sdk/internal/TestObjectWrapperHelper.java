/*
 * Unwraps a TestObjectWrapper by returning its wrapped test object.
 */
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.TestObject;

public class TestObjectWrapperHelper {

    public static TestObject getWrappedTestObject(TestObjectWrapper wrapper)  {
        return wrapper.getWrappedTestObject();
    }
}
