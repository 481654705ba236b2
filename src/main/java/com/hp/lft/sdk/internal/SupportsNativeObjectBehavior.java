/*
 * Gets a native object for a test object by running its "Object" method as a DynamicObjectProxy.
 * It then attaches that test object as the parent for reporting before returning the proxy.
 */
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.NativeObject;
import com.hp.lft.sdk.SupportsNativeObject;

public class SupportsNativeObjectBehavior implements SupportsNativeObject {

	private TestObjectBase target;

	public SupportsNativeObjectBehavior(TestObjectBase target) {
		this.target = target;
	}

	@Override
	public NativeObject getNativeObject() throws GeneralLeanFtException {
		DynamicObjectProxy nativeObject = target.executeMethod("Object",
				DynamicObjectProxy.class);
		nativeObject.attachParentTestObjectForReport(target);
		return nativeObject;
	}
}
