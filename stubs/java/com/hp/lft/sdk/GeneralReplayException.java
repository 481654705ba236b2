// Stand-in for the UI-testing SDK's GeneralReplayException, written from this project's calls.
package com.hp.lft.sdk;

public class GeneralReplayException extends GeneralLeanFtException {
	private static final long serialVersionUID = 1L;
	private final transient TestObject testObject;

	public GeneralReplayException(TestObject testObject, String message) {
		super(message);
		this.testObject = testObject;
	}

	public TestObject getTestObject() { return testObject; }
}
