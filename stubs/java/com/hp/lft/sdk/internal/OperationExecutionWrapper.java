// Stand-in for the UI-testing SDK's OperationExecutionWrapper, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObject;

/**
 * Runs an operation while sending the before, after and error operation events.
 */
public interface OperationExecutionWrapper {
    void executeWithEvents(LftAction action, TestObject testObject, Object additionalInfo, Object... args)
            throws GeneralLeanFtException;

    void executeWithEvents(LftAction action, TestObject testObject, Object additionalInfo, ReportMode reportMode, Object... args)
            throws GeneralLeanFtException;

    <T> T executeWithEvents(LftFunc<T> func, TestObject testObject, Object additionalInfo, Object... args)
            throws GeneralLeanFtException;

    <T> T executeWithEvents(LftFunc<T> func, TestObject testObject, Object additionalInfo, ReportMode reportMode, Object... args)
            throws GeneralLeanFtException;
}
