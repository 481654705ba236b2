// Stand-in for the UI-testing SDK's ReportMode, written from this project's calls.
package com.hp.lft.sdk.internal;

/**
 * ALWAYS sends the after-operation event; ON_ERROR_ONLY sends only the before and error events.
 */
public enum ReportMode {
    ALWAYS, ON_ERROR_ONLY
}
