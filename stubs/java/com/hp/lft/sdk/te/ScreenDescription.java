// Stand-in for the UI-testing SDK's te ScreenDescription: the properties that identify Screen objects, set through its Builder.
package com.hp.lft.sdk.te;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class ScreenDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, ScreenDescription> {
		public Builder() { super(ScreenDescription::new); }
	}
}
