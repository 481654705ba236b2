// Stand-in for the UI-testing SDK's GeneralLeanFtException, written from this project's calls.
package com.hp.lft.sdk;

public class GeneralLeanFtException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public GeneralLeanFtException(String message) {
		this(0, message);
	}

	public GeneralLeanFtException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() { return errorCode; }
}
