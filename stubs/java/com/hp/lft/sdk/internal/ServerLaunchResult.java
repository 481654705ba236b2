// Stand-in for the UI-testing SDK's ServerLaunchResult, written from this project's calls.
package com.hp.lft.sdk.internal;

public enum ServerLaunchResult {
    SUCCESS, ALREADY_UP, FAILED, FAILED_CONFLICTING_PROCESS_RUNNING
}
