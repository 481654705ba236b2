/*
 * Lists the test automation tools that the framework can name as targets.
 */
package com.quadevio;

public enum AutomationTools {
	Selenium, SilkTest, LeanFT, IBMRational
}
