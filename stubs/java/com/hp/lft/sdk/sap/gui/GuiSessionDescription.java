// Stand-in for the UI-testing SDK's sap.gui GuiSessionDescription: the properties that identify GuiSession objects, set through its Builder.
package com.hp.lft.sdk.sap.gui;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class GuiSessionDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, GuiSessionDescription> {
		public Builder() { super(GuiSessionDescription::new); }
	}
}
