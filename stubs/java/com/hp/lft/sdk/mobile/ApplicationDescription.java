// Stand-in for the UI-testing SDK's mobile ApplicationDescription: the properties that identify Application objects, set through its Builder.
package com.hp.lft.sdk.mobile;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class ApplicationDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, ApplicationDescription> {
		public Builder() { super(ApplicationDescription::new); }
	}
}
