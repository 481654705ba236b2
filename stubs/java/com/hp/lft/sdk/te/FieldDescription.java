// Stand-in for the UI-testing SDK's te FieldDescription: the properties that identify Field objects, set through its Builder.
package com.hp.lft.sdk.te;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class FieldDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, FieldDescription> {
		public Builder() { super(FieldDescription::new); }
	}
}
