// Stand-in for the UI-testing SDK's ReplayObjectNotUniqueException, written from this project's calls.
package com.hp.lft.sdk;

public class ReplayObjectNotUniqueException extends GeneralReplayException {
	private static final long serialVersionUID = 1L;

	public ReplayObjectNotUniqueException(TestObject testObject, String message) {
		super(testObject, message);
	}
}
