// Stand-in for the UI-testing SDK's stdwin ComboBoxDescription: the properties that identify ComboBox objects, set through its Builder.
package com.hp.lft.sdk.stdwin;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class ComboBoxDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, ComboBoxDescription> {
		public Builder() { super(ComboBoxDescription::new); }
	}
}
