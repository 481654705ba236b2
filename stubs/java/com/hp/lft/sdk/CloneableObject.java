// Stand-in for the UI-testing SDK's CloneableObject, written from this project's calls.
package com.hp.lft.sdk;

public interface CloneableObject {
	Object clone() throws CloneNotSupportedException;
}
