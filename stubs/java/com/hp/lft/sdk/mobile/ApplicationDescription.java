// Stand-in for the UI-testing SDK's ApplicationDescription, written from this project's calls.
package com.hp.lft.sdk.mobile;

import com.hp.lft.sdk.Description;

public class ApplicationDescription extends Description {
	public static class Builder {
		private String identifier;

		public Builder identifier(String identifier) {
			this.identifier = identifier;
			return this;
		}

		public ApplicationDescription build() {
			ApplicationDescription description = new ApplicationDescription();
			if (identifier != null) description.set("identifier", identifier);
			return description;
		}
	}
}
