// Stand-in for the UI-testing SDK's ReplayObjectDisabledException, written from this project's calls.
package com.hp.lft.sdk;

public class ReplayObjectDisabledException extends GeneralReplayException {
	private static final long serialVersionUID = 1L;

	public ReplayObjectDisabledException(TestObject testObject, String message) {
		super(testObject, message);
	}
}
