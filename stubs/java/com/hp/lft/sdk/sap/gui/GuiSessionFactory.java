// Stand-in for the UI-testing SDK's GuiSessionFactory, written from this project's calls.
package com.hp.lft.sdk.sap.gui;

public class GuiSessionFactory {
}
