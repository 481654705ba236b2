// Stand-in for the UI-testing SDK's ReplayItemNotUniqueException, written from this project's calls.
package com.hp.lft.sdk;

public class ReplayItemNotUniqueException extends GeneralReplayException {
	private static final long serialVersionUID = 1L;

	public ReplayItemNotUniqueException(TestObject testObject, String message) {
		super(testObject, message);
	}
}
