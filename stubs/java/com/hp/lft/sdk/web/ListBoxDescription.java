// Stand-in for the UI-testing SDK's web ListBoxDescription: the properties that identify ListBox objects, set through its Builder.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class ListBoxDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, ListBoxDescription> {
		public Builder() { super(ListBoxDescription::new); }
	}
}
