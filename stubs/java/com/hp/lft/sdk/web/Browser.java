// Stand-in for the UI-testing SDK's Browser, written from this project's calls.
package com.hp.lft.sdk.web;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TopLevelObject;

public interface Browser extends TopLevelObject {
	void close() throws GeneralLeanFtException;
}
