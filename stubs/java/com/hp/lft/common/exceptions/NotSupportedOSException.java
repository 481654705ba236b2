// Stand-in for the UI-testing SDK's NotSupportedOSException, written from this project's calls.
package com.hp.lft.common.exceptions;

/**
 * Checked; thrown when no OS helper exists for the running operating system.
 */
public class NotSupportedOSException extends Exception {
    private static final long serialVersionUID = 1L;

    public NotSupportedOSException(String message) {
        super(message);
    }
}
