/*
 * Writes a SizeProperty's width and height into a flat property map under two caller-chosen key
 * names, and can copy itself with a cloned size.
 */
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.CloneableObject;
import com.hp.lft.sdk.SizeProperty;

import java.util.Map;

public class SizePropertyFlatter implements GroupedPropertyFlatter,
		CloneableObject {
	private final SizeProperty size;
	private final String propNameOfWidth;
	private final String propNameOfHeight;

	public SizePropertyFlatter(SizeProperty size, String propNameOfWidth,
			String propNameOfHeight) {
		super();
		this.size = size;
		this.propNameOfWidth = propNameOfWidth;
		this.propNameOfHeight = propNameOfHeight;
	}

	@Override
	public void flatten(Map<String, Object> result) {
		// Null dimensions are skipped, so a size with only width set adds one entry and leaves any
		// existing height key untouched.
		if (size.width != null)
			result.put(propNameOfWidth, size.width);
		if (size.height != null)
			result.put(propNameOfHeight, size.height);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return new SizePropertyFlatter((SizeProperty) size.clone(),
				propNameOfWidth, propNameOfHeight);
	}
	
	public SizeProperty getSize() {return size;}
	public String getPropNameOfWidth() {return propNameOfWidth;}
	public String getPropNameOfHeight() {return propNameOfHeight;}

}
