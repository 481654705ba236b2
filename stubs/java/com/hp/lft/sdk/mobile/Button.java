// Stand-in for the UI-testing SDK's mobile Button, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.mobile;

public interface Button extends UiObject {
}
