// Stand-in for the UI-testing SDK's ReplayExceptionInfo, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.TestObject;

/**
 * A replay error: its code, its message and the test object it happened on (may be null).
 */
public class ReplayExceptionInfo {
    private final int errorCode;
    private final String errorMessage;
    private final TestObject testObject;

    public ReplayExceptionInfo(int errorCode, String errorMessage, TestObject testObject) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.testObject = testObject;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public TestObject getTestObject() { return testObject; }
}
