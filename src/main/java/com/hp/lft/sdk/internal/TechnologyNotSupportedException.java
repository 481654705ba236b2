package com.hp.lft.sdk.internal;

/*
 * Class: TechnologyNotSupportedException
An exception that indicates that specified technology is not supported in SDK.
 */
public class TechnologyNotSupportedException extends Exception {
	// serial id
	private static final long serialVersionUID = 9046067265815985974L;

	/**
	 * Message used by the no-argument constructor. This is a checked exception.
	 */
	private static final String defaultMessage = "Specified technology is not supported in SDK";

	public TechnologyNotSupportedException() {
		this(defaultMessage);
	}

	public TechnologyNotSupportedException(String theMessage) {
		super(theMessage);
	}

}
