// Stand-in for the UI-testing SDK's SapFunctionKey, written from this project's calls.
package com.hp.lft.sdk.sap.gui;

public enum SapFunctionKey {
	ENTER, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12
}
