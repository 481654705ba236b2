/*
 * Constants that callers pass to the step dispatcher to choose a step. They cover navigation and
 * session, alerts, frames and windows, element queries and waits, mouse and keyboard input,
 * selects, tabs, tables and terminal keys, so a new step needs a constant here before it can be
 * dispatched.
 */
package com.quadevio;

/**
 * Actions dispatched by {@link EFA#executeAction(Enum, Object, Object)}
 */
public enum Action {
	Navigate, ClearSession, AlertGetMessage, AlertConfirmationMessage, AlertIsPresent, Back, GetPageSource,
	IsElementPresent, Count, SwitchToFrame, SwitchToContent, GetAttribute, DeleteAllCookies, GetText, IsDisplayed,
	WaitForElementPresent, JSExecuteScript, JSExecuteASyncScript, SwitchToParentFrame, WaitForPageToLoad, Click,
	SelectByVisibleText, SelectByIndex, SelectByValue, Hover, ContextClick, ClickAndHold, DoubleClick, SetCursor,
	SetCursorPosition, WaitForText, Clear, SendTEKeys, SendKeys, SendKeysVerify, SetValue, Swipe, SwitchToWindow,
	Focus, CloseWindow, DragAndDrop, SelectTabByIndex, SelectTabByText, SelectRowTable, SelectCellTable,
	GetTransaction, GetActiveWindow, SendKey, SetCellValue, GetCellValue, GetState, Refresh, Maximize,
	GetVisibleText, Context
}
