package com.hp.lft.sdk.te;

import com.hp.lft.sdk.GeneralReplayException;
import com.hp.lft.sdk.TestObject;

/**
 *  This exception occurs when an invalid value in an HLLAPI program variable is passed to HLLAPI.
 *  <p>
 *  The test object stops, and the failure creates a test step error and changes the test steps status to Failed.
 */
public class HllapiOperationNotSupportedException extends GeneralReplayException {
    /**
     * Fixed so serialized instances stay compatible across builds; changing it breaks
     * deserializing instances written by earlier builds.
     */
    private static final long serialVersionUID = -4548188981388975581L;

    /**
     * Both arguments go unchanged to GeneralReplayException, which decides how the failure is
     * reported against reportOriginator.
     */
    public HllapiOperationNotSupportedException(TestObject reportOriginator, String reason) {
        super(reportOriginator, reason);
    }
}
