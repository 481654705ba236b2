package com.hp.lft.sdk.te;

import com.hp.lft.sdk.GeneralReplayException;
import com.hp.lft.sdk.TestObject;

/**
 * This exception occurs when the text in a text object is too long.
 * <p>
 * The test object stops and the failure creates a test step error and changes the test steps status to Failed
 */
public class TextTooLongException extends GeneralReplayException {
    /**
     * Fixed so serialized instances stay readable across builds; changing it breaks deserializing
     * older instances.
     */
    private static final long serialVersionUID = 5474645644526964051L;

    /**
     * Both arguments go unchanged to GeneralReplayException, which decides how the failure is
     * reported against reportOriginator.
     */
    public TextTooLongException(TestObject reportOriginator, String reason) {
        super(reportOriginator, reason);
    }
}
