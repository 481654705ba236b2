// Stand-in for the UI-testing SDK's mobile Device, for the steps that name it; InMemoryTestObject gives it its behaviour.
package com.hp.lft.sdk.mobile;

import com.hp.lft.sdk.TopLevelObject;

public interface Device extends TopLevelObject {
}
