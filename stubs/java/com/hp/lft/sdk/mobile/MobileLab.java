// Stand-in for the UI-testing SDK's MobileLab, written from this project's calls.
package com.hp.lft.sdk.mobile;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObjectDescriber;

public class MobileLab {
	public static TestObjectDescriber lockDeviceByName(String deviceName) throws GeneralLeanFtException {
		// There is no runtime behind these stand-ins yet, so there is no device to lock.
		throw new UnsupportedOperationException("lockDeviceByName(" + deviceName + "): no runtime with devices");
	}
}
