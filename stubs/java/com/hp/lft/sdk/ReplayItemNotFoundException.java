// Stand-in for the UI-testing SDK's ReplayItemNotFoundException, written from this project's calls.
package com.hp.lft.sdk;

public class ReplayItemNotFoundException extends GeneralReplayException {
	private static final long serialVersionUID = 1L;

	public ReplayItemNotFoundException(TestObject testObject, String message) {
		super(testObject, message);
	}
}
