// Stand-in for the UI-testing SDK's web DialogButton, written from this project's calls.
package com.hp.lft.sdk.web;

public enum DialogButton {
	OK, CANCEL
}
