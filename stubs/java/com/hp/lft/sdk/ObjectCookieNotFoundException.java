// Stand-in for the UI-testing SDK's ObjectCookieNotFoundException, written from this project's calls.
package com.hp.lft.sdk;

public class ObjectCookieNotFoundException extends GeneralReplayException {
	private static final long serialVersionUID = 1L;

	public ObjectCookieNotFoundException(TestObject testObject, String message) {
		super(testObject, message);
	}
}
