// Stand-in for the UI-testing SDK's web BrowserDescription: the properties that identify Browser objects, set through its Builder.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class BrowserDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, BrowserDescription> {
		public Builder() { super(BrowserDescription::new); }
	}
}
