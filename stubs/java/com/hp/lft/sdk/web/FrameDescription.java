// Stand-in for the UI-testing SDK's web FrameDescription: the properties that identify Frame objects, set through its Builder.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class FrameDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, FrameDescription> {
		public Builder() { super(FrameDescription::new); }
	}
}
