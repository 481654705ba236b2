// Stand-in for the UI-testing SDK's TestObjectOperationErrorEventArgs, written from this project's calls.
package com.hp.lft.sdk.internal;

/**
 * The operation event arguments plus the exception the operation failed with.
 */
public class TestObjectOperationErrorEventArgs extends TestObjectOperationEventArgs {
    private Exception exception;

    public Exception getException() { return exception; }
    public void setException(Exception exception) { this.exception = exception; }
}
