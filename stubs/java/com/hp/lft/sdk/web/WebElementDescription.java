// Stand-in for the UI-testing SDK's web WebElementDescription: the properties that identify WebElement objects, set through its Builder.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DescriptionBuilder;

public class WebElementDescription extends Description {
	public static class Builder extends DescriptionBuilder<Builder, WebElementDescription> {
		public Builder() { super(WebElementDescription::new); }
	}
}
