package com.hp.lft.sdk.te;

import com.hp.lft.sdk.GeneralReplayException;
import com.hp.lft.sdk.TestObject;

/**
 * This exception occurs when a requested text item cannot be found.
 * <p>
 * The test object stops and the failure creates a test step error and changes the test steps status to Failed.
 */
public class ItemNotFoundException extends GeneralReplayException {
    /**
     * Fixed so serialized instances stay readable across builds; changing it breaks deserializing
     * older instances.
     */
    private static final long serialVersionUID = 8033309415789226223L;

    /**
     * Both arguments go unchanged to GeneralReplayException, which decides how the failure is
     * reported against reportOriginator.
     */
    public ItemNotFoundException(TestObject reportOriginator, String reason) {
        super(reportOriginator, reason);
    }
}
