// Stand-in for the UI-testing SDK's winforms WindowDescription: the properties that identify Window objects, set through its Builder.
package com.hp.lft.sdk.winforms;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class WindowDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, WindowDescription> {
		public Builder() { super(WindowDescription::new); }
	}
}
