// Stand-in for the UI-testing SDK's web Button, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.web;

public interface Button extends WebElement {
}
