// Stand-in for the UI-testing SDK's ReplayParentMissingException, written from this project's calls.
package com.hp.lft.sdk;

public class ReplayParentMissingException extends GeneralReplayException {
	private static final long serialVersionUID = 1L;

	public ReplayParentMissingException(TestObject testObject, String message) {
		super(testObject, message);
	}
}
