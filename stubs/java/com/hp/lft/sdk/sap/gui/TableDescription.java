// Stand-in for the UI-testing SDK's sap.gui TableDescription: the properties that identify Table objects, set through its Builder.
package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class TableDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, TableDescription> {
		public Builder() { super(TableDescription::new); }
	}
}
