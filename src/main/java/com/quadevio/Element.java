/*
 * Holds what the framework needs to find one UI element, in one of two forms. The first is a
 * by/value pair with an optional type string; the second is a LeanFT object class with its
 * Description. Each constructor fills only its own form and leaves the other fields null.
 */
package com.quadevio;

import com.hp.lft.sdk.Description;

/**
 * Class responsible to contain the information related to the web element
 *
 */
public class Element {
	
	private String by;
	private String value;
	private String type;
	private Class objectType;
	private Description objectDescription;
	
	public Element(String by, String value){
		this.by = by;
		this.value = value;
		this.type = null;
	}	
	
	public Element(Class objectType, Description objectDescription) {
		super();
		this.objectType = objectType;
		this.objectDescription = objectDescription;
	}

	public Element(String by, String value, String type){
		this.by = by;
		this.value = value;
		this.type = type;
	}

	public Class getObjectType() {
		return objectType;
	}

	public Description getObjectDescription() {
		return objectDescription;
	}

	public String getBy() {
		return by;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

}
