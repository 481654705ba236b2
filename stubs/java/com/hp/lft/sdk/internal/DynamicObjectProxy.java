// Stand-in for the UI-testing SDK's DynamicObjectProxy, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.NativeObject;

/**
 * The native object behind a test object; remembers the test object it is reported under.
 */
public class DynamicObjectProxy implements NativeObject {
    private TestObjectBase parentTestObjectForReport;

    public void attachParentTestObjectForReport(TestObjectBase parent) {
        this.parentTestObjectForReport = parent;
    }

    public TestObjectBase getParentTestObjectForReport() {
        return parentTestObjectForReport;
    }
}
