// Stand-in for the UI-testing SDK's ReplayObjectNotVisibleException, written from this project's calls.
package com.hp.lft.sdk;

public class ReplayObjectNotVisibleException extends GeneralReplayException {
	private static final long serialVersionUID = 1L;

	public ReplayObjectNotVisibleException(TestObject testObject, String message) {
		super(testObject, message);
	}
}
