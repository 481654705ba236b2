// Stand-in for the UI-testing SDK's SizeProperty, written from this project's calls.
package com.hp.lft.sdk;

public class SizeProperty implements CloneableObject {
	public Integer width;
	public Integer height;

	public SizeProperty() {
	}

	public SizeProperty(Integer width, Integer height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public Object clone() { return new SizeProperty(width, height); }
}
