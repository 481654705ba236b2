// Stand-in for the UI-testing SDK's Description, written from this project's calls.
package com.hp.lft.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The identification properties of a test object, in the order they were set. */
public class Description {
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	protected void set(String name, Object value) { properties.put(name, value); }

	public Map<String, Object> getProperties() { return Collections.unmodifiableMap(properties); }

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((Description) other).properties.equals(properties);
	}

	@Override
	public int hashCode() { return getClass().hashCode() * 31 + properties.hashCode(); }

	@Override
	public String toString() { return getClass().getSimpleName() + properties; }
}
