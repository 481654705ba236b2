// Stand-in for the UI-testing SDK's SupportsNativeObject, written from this project's calls.
package com.hp.lft.sdk;

public interface SupportsNativeObject {
	NativeObject getNativeObject() throws GeneralLeanFtException;
}
