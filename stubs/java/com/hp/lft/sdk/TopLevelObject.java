// Stand-in for the UI-testing SDK's TopLevelObject, written from this project's calls.
package com.hp.lft.sdk;

public interface TopLevelObject extends TestObject, TestObjectDescriber {
}
