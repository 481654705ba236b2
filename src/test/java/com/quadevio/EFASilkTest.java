/*
 * Drives EFA's action dispatcher against the browser automation classes loaded by
 * Manager.loadDriver, then checks what reached each UI object through its call log. Setup picks
 * the tool and platform through system properties, turns evidence off and allows one try. Teardown
 * closes the driver and resets EFA's static error text, step lists, tries and evidence flag, which
 * would otherwise carry over to the next test. Column 6 of each recorded step holds its result, 0
 * for a step that succeeded.
 */
package com.quadevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.silktest.jtf.xbrowser.BrowserObject;
import com.borland.silktest.jtf.xbrowser.BrowserWindow;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A web UI test on the Silk4J stand-in, from Manager.loadDriver. */
public class EFASilkTest {
	/**
	 * The search field, used by both tests.
	 */
	Element q = new Element("xpath", "//INPUT[@id='q']");

	@Before
	public void start() throws Exception {
		System.setProperty("automationTool", "SILKTEST");
		System.setProperty("platform", "WEB-CHROME");
		EFA.evidenceEnabled = false;
		Manager.loadDriver();
		// One try per action means a failing step is not retried; stop sets it back to 10.
		EFA.cs_setTries(1);
	}

	@After
	public void stop() {
		Manager.finishDriver();
		EFA.clearErrorMessage();
		EFA.cv_stepList.clear();
		EFA.cv_stepListInfo.clear();
		EFA.cs_setTries(10);
		EFA.evidenceEnabled = true;
		System.clearProperty("automationTool");
		System.clearProperty("platform");
	}

	static BrowserObject find(String app, String locator) {
		// Walks from the library's desktop to the browser application matching app, then its
		// window, then locator inside it. A null locator returns the window itself.
		BrowserObject window = EFASilk.desktop.find(app).find("//BrowserWindow");
		return locator == null ? window : window.find(locator);
	}

	@Test
	public void webUiTestRunsOnTheStandIn() throws Exception {
		Element sel = new Element("xpath", "//SELECT[@name='color']");
		EFA.executeAction(Action.Navigate, "http://shop.test/");
		EFA.executeAction(Action.SendKeys, q, "abc");
		// The Clear between the two SendKeys leaves only "shoes" for GetText, and the field's log
		// shows clearText.
		EFA.executeAction(Action.Clear, q);
		EFA.executeAction(Action.SendKeys, q, "shoes");
		assertEquals("shoes", EFA.executeAction(Action.GetText, q));
		assertEquals("q", EFA.executeAction(Action.GetAttribute, q, "id"));
		EFA.executeAction(Action.Click, new Element("xpath", "//LI[@id='a']"));
		EFA.executeAction(Action.Hover, new Element("xpath", "//LI[@id='a']"));
		EFA.executeAction(Action.DoubleClick, new Element("xpath", "//LI[@id='b']"));
		// Only items a and b exist, so Count gives 2 as an Integer.
		assertEquals(2, EFA.executeAction(Action.Count, new Element("xpath", "//LI")));
		EFA.executeAction(Action.SelectByIndex, sel, 2);
		EFA.executeAction(Action.SelectByVisibleText, sel, "Blue");
		assertEquals("Blue", EFA.executeAction(Action.GetAttribute, sel, "value"));
		assertEquals(true, EFA.executeAction(Action.IsElementPresent, q));
		assertEquals(true, EFA.executeAction(Action.IsDisplayed, q));
		assertEquals(true, EFA.executeAction(Action.WaitForElementPresent, q, 5));
		// WaitForPageToLoad answers with the string "true", unlike the Boolean from
		// WaitForElementPresent.
		assertEquals("true", EFA.executeAction(Action.WaitForPageToLoad, 5));
		// The entry point named by string runs the same waits, takes the timeout as a string array
		// and answers as text.
		assertEquals("true", EFA.cf_receiveAction("waitForElementPresent", "xpath", "//INPUT[@id='q']", "", new String[] { "5" }, true));
		assertEquals("true", EFA.cf_receiveAction("waitForPageToLoad", "", "", "", new String[] { "5" }, true));
		Element note = new Element("xpath", "//TEXTAREA[@id='note']");
		EFA.executeAction(Action.SendKeys, note, "say \"hi\" \\o/");
		// Quotes and backslashes come back unchanged.
		assertEquals("say \"hi\" \\o/", EFA.executeAction(Action.GetText, note));
		// The script runs on the search field and raises an alert with the text Saved.
		EFA.executeAction(Action.JSExecuteScript, q, "alert('Saved')");
		assertEquals(true, EFA.executeAction(Action.AlertIsPresent, null));
		assertEquals("Saved", EFA.executeAction(Action.AlertGetMessage, true));
		EFA.executeAction(Action.AlertConfirmationMessage, true);
		// Accepting the alert closes it, so none is present afterwards.
		assertEquals(false, EFA.executeAction(Action.AlertIsPresent, null));
		EFA.executeAction(Action.Refresh, null);
		BrowserObject window = find("//BrowserApplication", null);
		assertEquals("http://shop.test/", ((BrowserWindow) window).getUrl());
		// Calls on the page are logged on the window and calls on an element on that element, each
		// in call order.
		assertEquals(Arrays.asList("navigate(http://shop.test/)", "acceptAlert(Saved)", "reload()"), window.getLog());
		assertEquals(Arrays.asList("typeKeys(abc)", "clearText()", "typeKeys(shoes)", "executeJavaScript(alert('Saved'))"),
				window.find("//INPUT[@id='q']").getLog());
		assertEquals(Arrays.asList("select(2)", "select(Blue)"), window.find("//SELECT[@name='color']").getLog());
		assertEquals(Arrays.asList("click()", "moveMouse()"), window.find("//LI[@id='a']").getLog());
		assertEquals(Arrays.asList("doubleClick()"), window.find("//LI[@id='b']").getLog());

		// Needs EFA's 5-argument cs_executeAction to pass the destination as the locator.
		EFA.executeAction(Action.DragAndDrop, new Element("xpath", "//DIV[@id='from']"), new Element("xpath", "//DIV[@id='to']"));
		assertEquals("", EFA.getErrorMessage());
		// The source logs two presses and the destination one release.
		assertEquals(Arrays.asList("pressMouse(1)", "pressMouse(1)"), window.find("//DIV[@id='from']").getLog());
		assertEquals(Arrays.asList("releaseMouse(1)"), window.find("//DIV[@id='to']").getLog());

		EFA.executeAction(Action.CloseWindow, null);
		// After the window closes, the field is gone both for the direct check and for the action.
		assertFalse(EFA.isElementPresent("xpath", "//INPUT[@id='q']"));
		assertEquals(false, EFA.executeAction(Action.IsElementPresent, q));
		// The switch takes a locator condition, here a title.
		EFA.executeAction(Action.SwitchToWindow, "@title='Two'");
		EFA.executeAction(Action.SendKeys, q, "two");
		assertEquals("two", find("//BrowserApplication[@title='Two']", "//INPUT[@id='q']").getText());
		assertEquals("", EFA.getErrorMessage());
		for (String[] step : EFA.cv_stepList) {
			// Every step must hold 0, and the message names the step by its columns 0 and 1.
			assertEquals(step[0] + " " + step[1], "0", step[6]);
		}
	}

	@Test
	public void aFailedStepStopsTheSteps() throws Exception {
		// Fails, and the recorded error stops the SendKeys that follows.
		EFA.executeAction(Action.SwitchToContent, null);
		EFA.executeAction(Action.SendKeys, q, "abc");
		// The error text gives the action, the locator in quotes (both parts empty here) and the
		// step number.
		assertEquals("Error on switchToContent \"=\" | Step 1", EFA.getErrorMessage());
		assertEquals("1", EFA.cv_stepList.get(0)[6]);
		// The skipped step is recorded with 4, distinct from the 1 of the failed step.
		assertEquals("4", EFA.cv_stepList.get(1)[6]);
		// No keys reached the field.
		assertTrue(find("//BrowserApplication", "//INPUT[@id='q']").getLog().isEmpty());
	}
}
