package com.hp.lft.sdk.te;

import com.hp.lft.sdk.GeneralReplayException;
import com.hp.lft.sdk.TestObject;

/**
 * This exception occurs when there are no rules for a topic.
 * <p>
 * The test object stops and the failure creates a test step error and changes the test steps status to Failed.
 */
public class RuleNotFoundException extends GeneralReplayException {
    /**
     * Fixed so serialized instances stay readable across builds; changing it breaks deserializing
     * older instances.
     */
    private static final long serialVersionUID = -1800532749521640260L;

    /**
     * Both arguments go unchanged to GeneralReplayException, which decides how the failure is
     * reported against reportOriginator.
     */
    public RuleNotFoundException(TestObject reportOriginator, String reason) {
        super(reportOriginator, reason);
    }
}
