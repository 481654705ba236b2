// Stand-in for the UI-testing SDK's mobile DeviceDescription: the properties that identify Device objects, set through its Builder.
package com.hp.lft.sdk.mobile;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class DeviceDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, DeviceDescription> {
		public Builder() { super(DeviceDescription::new); }
	}
}
