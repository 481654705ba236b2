// Stand-in for the UI-testing SDK's ReplayObjectNotFoundException, written from this project's calls.
package com.hp.lft.sdk;

public class ReplayObjectNotFoundException extends GeneralReplayException {
	private static final long serialVersionUID = 1L;

	public ReplayObjectNotFoundException(TestObject testObject, String message) {
		super(testObject, message);
	}
}
