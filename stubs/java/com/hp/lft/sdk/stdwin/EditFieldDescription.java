// Stand-in for the UI-testing SDK's stdwin EditFieldDescription: the properties that identify EditField objects, set through its Builder.
package com.hp.lft.sdk.stdwin;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class EditFieldDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, EditFieldDescription> {
		public Builder() { super(EditFieldDescription::new); }
	}
}
