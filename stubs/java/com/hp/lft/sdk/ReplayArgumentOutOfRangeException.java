// Stand-in for the UI-testing SDK's ReplayArgumentOutOfRangeException, written from this project's calls.
package com.hp.lft.sdk;

public class ReplayArgumentOutOfRangeException extends GeneralReplayException {
	private static final long serialVersionUID = 1L;

	public ReplayArgumentOutOfRangeException(TestObject testObject, String message) {
		super(testObject, message);
	}
}
