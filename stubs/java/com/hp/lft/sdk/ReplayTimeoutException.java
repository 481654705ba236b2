// Stand-in for the UI-testing SDK's ReplayTimeoutException, written from this project's calls.
package com.hp.lft.sdk;

public class ReplayTimeoutException extends GeneralReplayException {
	private static final long serialVersionUID = 1L;

	public ReplayTimeoutException(TestObject testObject, String message) {
		super(testObject, message);
	}
}
