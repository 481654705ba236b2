// Stand-in for the UI-testing SDK's web ButtonDescription: the properties that identify Button objects, set through its Builder.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class ButtonDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, ButtonDescription> {
		public Builder() { super(ButtonDescription::new); }
	}
}
