// Stand-in for the UI-testing SDK's java CheckBoxDescription: the properties that identify CheckBox objects, set through its Builder.
package com.hp.lft.sdk.java;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class CheckBoxDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, CheckBoxDescription> {
		public Builder() { super(CheckBoxDescription::new); }
	}
}
