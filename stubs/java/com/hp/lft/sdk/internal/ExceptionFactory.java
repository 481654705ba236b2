// Stand-in for the UI-testing SDK's ExceptionFactory, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;

/**
 * Maps error information of type I to exceptions.
 */
public interface ExceptionFactory<I> {
    boolean isErrorCodeSupported(int errorCode);

    boolean isErrorCodeTranslatesToRuntimeException(int errorCode);

    GeneralLeanFtException createException(I exceptionInfo) throws GeneralLeanFtException;

    RuntimeException createRuntimeException(I exceptionInfo) throws GeneralLeanFtException;

    GeneralLeanFtException createOrDefault(I exceptionInfo);

    GeneralLeanFtException createDefault(I exceptionInfo);
}
