// Stand-in for the UI-testing SDK's description builders, written from this project's calls: the keys
// the stand-in's object types are identified by. Each XDescription.Builder extends this class.
package com.hp.lft.sdk;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public abstract class DescriptionBuilder<B extends DescriptionBuilder<B, D>, D extends Description> {
	private final Supplier<D> factory;
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	protected DescriptionBuilder(Supplier<D> factory) { this.factory = factory; }

	@SuppressWarnings("unchecked")
	private B set(String key, Object value) { properties.put(key, value); return (B) this; }

	/**
	 * Every setter is offered on every builder here, unlike the SDK, whose builders each offer
	 * only the identification properties of their own object type.
	 */
	public B name(String value) { return set("name", value); }
	public B id(String value) { return set("id", value); }
	public B tagName(String value) { return set("tagName", value); }
	public B innerText(String value) { return set("innerText", value); }
	public B title(String value) { return set("title", value); }
	public B text(String value) { return set("text", value); }
	public B label(String value) { return set("label", value); }
	public B identifier(String value) { return set("identifier", value); }
	public B resourceId(String value) { return set("resourceId", value); }
	public B nativeClass(String value) { return set("nativeClass", value); }
	public B attachedText(String value) { return set("attachedText", value); }
	public B windowTitleRegExp(String value) { return set("windowTitleRegExp", value); }
	public B index(int value) { return set("index", value); }
	public B startRow(int value) { return set("startRow", value); }
	public B startColumn(int value) { return set("startColumn", value); }
	public B length(int value) { return set("length", value); }

	public D build() {
		D description = factory.get();
		for (Map.Entry<String, Object> property : properties.entrySet()) description.set(property.getKey(), property.getValue());
		return description;
	}
}
