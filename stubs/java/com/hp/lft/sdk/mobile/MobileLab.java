// Stand-in for the UI-testing SDK's MobileLab, written from this project's calls.
package com.hp.lft.sdk.mobile;

import com.hp.lft.sdk.Desktop;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TestObjectDescriber;

public class MobileLab {
	/** The in-memory device of that name (the same one for the same name). */
	public static TestObjectDescriber lockDeviceByName(String deviceName) throws GeneralLeanFtException {
		return Desktop.describe(Device.class, new DeviceDescription.Builder().name(deviceName).build());
	}
}
