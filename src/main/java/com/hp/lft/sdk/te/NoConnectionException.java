package com.hp.lft.sdk.te;

import com.hp.lft.sdk.GeneralReplayException;
import com.hp.lft.sdk.TestObject;

/**
 * This exception occurs when no connection to the host is established.
 * <p>
 * The test object stops and the failure creates a test step error and changes the test steps status to Failed.
 */
public class NoConnectionException extends GeneralReplayException {
    /**
     * Fixed so serialized instances stay readable across builds; changing it breaks deserializing
     * instances written earlier.
     */
    private static final long serialVersionUID = 1200770380566306614L;

    /**
     * Both arguments go unchanged to GeneralReplayException, which decides how the failure is
     * reported against reportOriginator.
     */
    public NoConnectionException(TestObject reportOriginator, String reason) {
        super(reportOriginator, reason);
    }
}
