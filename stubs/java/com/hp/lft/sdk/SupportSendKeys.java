// Stand-in for the UI-testing SDK's SupportSendKeys, written from this project's calls.
package com.hp.lft.sdk;

public interface SupportSendKeys {
	void sendKeys(String keys) throws GeneralLeanFtException;
}
