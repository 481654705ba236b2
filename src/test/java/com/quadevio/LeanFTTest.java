/*
 * Drives EFA steps through the LeanFT SDK on each platform the Manager can load: web, mobile,
 * Windows, Java and WinForms desktop, SAP GUI and terminal. It checks both the values the steps
 * return and what the SDK test objects recorded. setUp selects LEANFT and loads an empty data
 * dictionary once. Each test then calls start, which sets the platform, loads the driver and
 * allows one try per step. tearDown clears the error and the per-test properties so a failure or
 * platform does not carry over, and cleanUp stops the runtime and deletes this class's evidence.
 * The last test drives ServerLauncher directly.
 */
package com.quadevio;

import static org.junit.Assert.*;

import com.hp.lft.sdk.Desktop;
import com.hp.lft.sdk.InMemoryTestObject;
import com.hp.lft.sdk.internal.ServerLaunchResult;
import com.hp.lft.sdk.internal.ServerLauncher;
import com.hp.lft.sdk.mobile.Application;
import com.hp.lft.sdk.mobile.ApplicationDescription;
import com.hp.lft.sdk.mobile.MobileLab;
import com.hp.lft.sdk.sap.gui.*;
import com.hp.lft.sdk.te.*;
import com.hp.lft.sdk.web.Browser;
import com.hp.lft.sdk.web.ListBox;
import com.hp.lft.sdk.web.ListBoxDescription;
import com.quadevio.data.DataDictionary;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.*;

/** UI steps on the stand-in LeanFT SDK, from Manager.loadDriver, and the runtime's launcher. */
public class LeanFTTest {

	@BeforeClass
	public static void setUp() {
		// cleanUp builds its evidence path from the execution timestamp of the execution info
		// loaded here.
		EFA.loadExecutionInfo();
		System.setProperty("automationTool", "LEANFT");
		// GlobalData needs a store before any step runs; the mobile test adds its device and
		// package keys to this empty dictionary.
		GlobalData.load(new DataDictionary(new HashMap<String, String>()));
		EFA.cv_driver = null; // an earlier Selenium test's driver would make finishDriver close it under LeanFT
	}

	@After
	public void tearDown() {
		// A set error blocks every later step, as aFailingStepSetsTheErrorAndBlocksTheLaterSteps
		// shows, so it must be reset or the next test's steps would not run.
		EFA.cs_resetError();
		// start and the desktop test set these per test; clearing them keeps the next loadDriver
		// from seeing a stale platform or program.
		System.clearProperty("platform");
		System.clearProperty("applicationPath");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		// Stops the runtime server the driver loads used.
		ServerLauncher.closeServer();
		System.clearProperty("automationTool");
		// Evidence lands under the output directory, the timestamp, the suite and then the calling
		// class name, the same suite and test naming UtilsTest checks for its own class.
		File evidence = new File(Utils.getOutputDirectory() + ExecutionInfo.getExecutionTimestamp() + "/quadevio/LeanFTTest");
		FileUtils.deleteDirectory(evidence);
		// Removes each parent in turn; File.delete fails on a folder that still holds anything, so
		// the walk stops at the first folder with other output in it.
		for (File up = evidence.getParentFile(); up.delete(); up = up.getParentFile());
	}

	/**
	 * The platform must be set before loadDriver reads it, since UtilsTest shows loadDriver fails
	 * without one; one try makes a failing step report at once.
	 */
	private static void start(String platform) throws Exception {
		System.setProperty("platform", platform);
		Manager.loadDriver();
		EFA.cs_setTries(1);
	}

	/**
	 * Returns the calls recorded on the SDK object in order, such as "maximize()", so a test can
	 * check what an action did beyond its returned value.
	 */
	private static List<String> log(Object testObject) {
		return InMemoryTestObject.of(testObject).log();
	}

	@Test
	public void webStepsRunOnTheBrowser() throws Exception {
		start("WEB-CHROME");
		// loadDriver stores what it opened in EFALeanFT.application: a Browser here, the app on
		// mobile and a Process on desktop.
		Browser browser = (Browser) EFALeanFT.application;
		EFA.executeAction(Action.Navigate, "http://shop.test/login");
		Element user = new Element("name", "user", "EditField");
		EFA.executeAction(Action.SendKeys, user, "ana");
		EFA.executeAction(Action.Click, new Element("name", "go", "Button"));
		// "name;index" pairs with "user;1" property by property, addressing the second user field;
		// Count then finds 2 fields for the plain name locator.
		EFA.executeAction(Action.SendKeys, new Element("name;index", "user;1", "EditField"), "bo");
		EFA.executeAction(Action.SelectByIndex, new Element("name", "color", "ListBox"), 2);
		EFA.executeAction(Action.SelectByVisibleText, new Element("name", "size", "ListBox"), "XL");
		assertEquals("ana", EFA.executeAction(Action.GetText, user));
		assertEquals(2, EFA.executeAction(Action.Count, user));
		assertEquals(true, EFA.executeAction(Action.IsElementPresent, user));
		// cf_receiveAction takes the action name and locator as strings and returns its result as
		// the string "true", unlike executeAction's typed values.
		assertEquals("true", EFA.cf_receiveAction("waitForElementPresent", "name", "user", "EditField", new String[] { "2" }, true));
		assertEquals("true", EFA.cf_receiveAction("waitForPageToLoad", "", "", "", new String[0], true));
		Element note = new Element("name", "note", "EditField");
		// Quotes and backslashes come back from GetText unchanged.
		EFA.executeAction(Action.SendKeys, note, "say \"hi\" \\o/");
		assertEquals("say \"hi\" \\o/", EFA.executeAction(Action.GetText, note));
		// Reads the list box straight through the SDK to prove that SelectByIndex 2 selected index
		// 2 in the object, not only that no error was raised.
		ListBox color = browser.describe(ListBox.class, new ListBoxDescription.Builder().name("color").build());
		assertEquals(Arrays.asList(2), InMemoryTestObject.of(color).selection());

		// After SwitchToFrame the same Element resolves inside the frame, so "cy" goes to a
		// different field: GetText gives "cy" there and "ana" again after SwitchToContent.
		EFA.executeAction(Action.SwitchToFrame, new Element("name", "side", "Frame"));
		EFA.executeAction(Action.SendKeys, user, "cy");
		assertEquals("cy", EFA.executeAction(Action.GetText, user));
		EFA.executeAction(Action.SwitchToContent, null);
		assertEquals("ana", EFA.executeAction(Action.GetText, user));

		// An Element with empty strategy and value runs the script on the page; confirm opens the
		// dialog that the alert actions below act on.
		EFA.executeAction(Action.JSExecuteScript, new Element("", ""), "confirm('Delete?')");
		assertEquals(true, EFA.executeAction(Action.AlertIsPresent, null));
		assertEquals("Delete?", EFA.executeAction(Action.AlertGetMessage, true));
		// Answering the dialog closes it, so AlertIsPresent then reports false.
		EFA.executeAction(Action.AlertConfirmationMessage, false);
		assertEquals(false, EFA.executeAction(Action.AlertIsPresent, null));

		// SwitchToWindow replaces EFALeanFT.application with the Help browser; the Navigate below
		// acts only on it, and the first browser keeps the login URL.
		EFA.executeAction(Action.SwitchToWindow, new Element("title", "Help"));
		Browser help = (Browser) EFALeanFT.application;
		EFA.executeAction(Action.Navigate, "http://shop.test/help");
		assertEquals("", EFA.getErrorMessage());
		assertEquals("http://shop.test/login", browser.getURL());
		assertEquals("http://shop.test/help", help.getURL());
		// finishDriver closes the application currently held, which is the Help browser.
		Manager.finishDriver();
		assertFalse(help.exists());
	}

	@Test
	public void mobileStepsRunInTheAppOnTheDevice() throws Exception {
		GlobalData.setData("DeviceName", "Pixel 7");
		GlobalData.setData("AppPackage", "com.shop");
		start("MOBILE-MOBILE");
		Element pin = new Element("resourceId", "pin", "EditField");
		EFA.executeAction(Action.SendKeys, pin, "1234");
		EFA.executeAction(Action.ClickAndHold, new Element("text", "Pay", "Button"));
		assertEquals("1234", EFA.executeAction(Action.GetText, pin));
		assertEquals(true, EFA.executeAction(Action.IsDisplayed, pin));
		assertEquals("", EFA.getErrorMessage());
		// Locking the same device and describing the same app yields the very object loadDriver
		// stored. Its log holds only restart(), so the steps made no calls on the app object
		// itself.
		Application app = MobileLab.lockDeviceByName("Pixel 7").describe(Application.class, new ApplicationDescription.Builder().identifier("com.shop").build());
		assertSame(EFALeanFT.application, app);
		assertEquals(Arrays.asList("restart()"), log(app));
	}

	@Test
	public void desktopStepsRunThroughElements() throws Exception {
		System.setProperty("applicationPath", "cat");
		start("DESKTOP-WINDOWS");
		com.hp.lft.sdk.stdwin.Window notepad = Desktop.describe(com.hp.lft.sdk.stdwin.Window.class, new com.hp.lft.sdk.stdwin.WindowDescription.Builder().windowTitleRegExp("Notepad").build());
		// Elements built from an SDK type and description resolve under this tree, so it must be
		// set before the first step on them.
		EFA.setApplicationTree(notepad);
		Element text = new Element(com.hp.lft.sdk.stdwin.EditField.class, new com.hp.lft.sdk.stdwin.EditFieldDescription.Builder().nativeClass("Edit").build());
		EFA.executeAction(Action.Click, text);
		EFA.executeAction(Action.SendKeys, text, "Hello");
		// SendKeys appends, giving Hello "world", while SetValue below replaces the whole text
		// with "Bye".
		EFA.executeAction(Action.SendKeys, text, " \"world\"");
		assertEquals("Hello \"world\"", EFA.executeAction(Action.GetText, text));
		EFA.executeAction(Action.SetValue, text, "Bye");
		assertEquals("Bye", EFA.executeAction(Action.GetText, text));
		Element font = new Element(com.hp.lft.sdk.stdwin.ComboBox.class, new com.hp.lft.sdk.stdwin.ComboBoxDescription.Builder().attachedText("Font").build());
		EFA.executeAction(Action.SelectByIndex, font, 2);
		// Maximize with a null element acts on the application tree itself, so the call appears in
		// notepad's log.
		EFA.executeAction(Action.Maximize, null);
		assertEquals("", EFA.getErrorMessage());
		assertEquals(Arrays.asList(2), InMemoryTestObject.of(notepad.describe(font.getObjectType(), font.getObjectDescription())).selection());
		assertEquals(Arrays.asList("maximize()"), log(notepad));
		Process app = (Process) EFALeanFT.application;
		Manager.finishDriver();
		// finishDriver ends the started process; waitFor is true only if it exits within 10
		// seconds.
		assertTrue(app.waitFor(10, TimeUnit.SECONDS));

		// start reloads the driver for the next platform without a tearDown in between, so
		// applicationPath is set again first.
		System.setProperty("applicationPath", "form.jar");
		start("DESKTOP-JAVA");
		EFA.setApplicationTree(Desktop.describe(com.hp.lft.sdk.java.Window.class, new com.hp.lft.sdk.java.WindowDescription.Builder().title("Form").build()));
		Element agree = new Element(com.hp.lft.sdk.java.CheckBox.class, new com.hp.lft.sdk.java.CheckBoxDescription.Builder().attachedText("Agree").build());
		EFA.executeAction(Action.Click, agree);
		// After one Click, GetState returns the checkbox state as the string "true".
		assertEquals("true", EFA.executeAction(Action.GetState, agree));

		System.setProperty("applicationPath", "cat");
		start("DESKTOP-WINFORMS");
		com.hp.lft.sdk.winforms.Window orders = Desktop.describe(com.hp.lft.sdk.winforms.Window.class, new com.hp.lft.sdk.winforms.WindowDescription.Builder().windowTitleRegExp("Orders").build());
		EFA.setApplicationTree(orders);
		EFA.executeAction(Action.Maximize, null);
		assertEquals("", EFA.getErrorMessage());
		assertEquals(Arrays.asList("maximize()"), log(orders));
		Manager.finishDriver();
	}

	@Test
	public void sapStepsRunInTheSessionWindow() throws Exception {
		start("DESKTOP-SAP");
		// The SAP session is set on EFA by hand, and its active window becomes the tree the fields
		// are found under.
		EFA.sapSession = Desktop.describe(GuiSession.class, new GuiSessionDescription.Builder().id("ses[0]").build());
		EFA.sapSession.startTransaction("VA01");
		Window window = EFA.sapSession.getActiveWindow();
		EFA.setApplicationTree(window);
		Element type = new Element(EditField.class, new EditFieldDescription.Builder().name("VBAK-AUART").build());
		EFA.executeAction(Action.SendKeys, type, "OR");
		assertEquals("OR", EFA.executeAction(Action.GetText, type));
		// GetTransaction reports the session's current transaction, the VA01 started above,
		// whichever element is passed.
		assertEquals("VA01", EFA.executeAction(Action.GetTransaction, type));
		EFA.executeAction(Action.SendKey, type, SapFunctionKey.ENTER);
		Element items = new Element(Table.class, new TableDescription.Builder().name("items").build());
		// SetCellValue takes row, column and value, and GetCellValue takes row and column; "1","2"
		// reads back the "42" written here.
		EFA.executeAction(Action.SetCellValue, items, new String[] { "1", "2", "42" });
		assertEquals("42", EFA.executeAction(Action.GetCellValue, items, new String[] { "1", "2" }));
		assertEquals("", EFA.getErrorMessage());
		assertEquals(Arrays.asList("sendKey(ENTER)"), log(window));
		Manager.finishDriver();
		// finishDriver also closes the SAP session.
		assertFalse(EFA.sapSession.exists());
	}

	@Test
	public void terminalStepsRunOnTheScreen() throws Exception {
		start("DESKTOP-TERMINAL");
		EFA.setApplicationTree(Desktop.describe(Screen.class, new ScreenDescription.Builder().label("host").build()));
		EFA.executeAction(Action.SetCursorPosition, 2, 5);
		EFA.executeAction(Action.SendTEKeys, null, "LOGON");
		assertEquals("true", EFA.executeAction(Action.WaitForText, "LOGON"));
		Element user = new Element(Field.class, new FieldDescription.Builder().startRow(4).startColumn(10).length(8).build());
		EFA.executeAction(Action.SendKeys, user, "ANA");
		EFA.executeAction(Action.Click, user);
		assertEquals("ANA", EFA.executeAction(Action.GetText, user));
		// The area covers rows 1–4 and columns 1–20, with rows joined by newlines and no trailing
		// blanks. Row 1 is empty. Row 2 has LOGON after four blanks, at the cursor's column 5. Row
		// 3 is empty. Row 4 has ANA after nine blanks, at the field's column 10.
		assertEquals("\n    LOGON\n\n         ANA", EFA.executeAction(Action.GetText, new Area(1, 1, 4, 20)));
		assertEquals("", EFA.getErrorMessage());
	}

	@Test
	public void aFailingStepSetsTheErrorAndBlocksTheLaterSteps() throws Exception {
		start("DESKTOP-TERMINAL");
		Screen screen = Desktop.describe(Screen.class, new ScreenDescription.Builder().label("blocked").build());
		EFA.setApplicationTree(screen);
		// "first" is no row number, so setCursorPosition fails and sets the error.
		EFA.executeAction(Action.SetCursorPosition, "first", 1);
		assertTrue(EFA.getErrorMessage(), EFA.getErrorMessage().startsWith("Error on setCursorPosition |"));
		// With the error set, these steps run no action but are still logged in cv_stepListInfo.
		// The last entry holds the step number, the action, the window expression type, "Window"
		// and the key.
		EFA.executeAction(Action.SendTEKeys, null, "X");
		EFA.executeAction(Action.SendKey, null, SapFunctionKey.ENTER);
		assertArrayEquals(new String[] { "4", "sendKey", EFALeanFT.baseExpressionType + ".Window", "Window", "ENTER" }, EFA.cv_stepListInfo.get(EFA.cv_stepListInfo.size() - 1));
		assertEquals("", EFA.executeAction(Action.WaitForText, "X"));
		// After WaitForText the last entry is still numbered 4, so the blocked wait added no
		// numbered step.
		assertEquals("4", EFA.cv_stepListInfo.get(EFA.cv_stepListInfo.size() - 1)[0]);
		// The screen's log stays empty because none of the three actions reached it.
		assertEquals(Arrays.asList(), log(screen));
	}

	/**
	 * Polls up to 100 times at 100 ms, about ten seconds, until readiness equals expected. It then
	 * returns the final reading, so a timeout shows up in the caller's assert.
	 */
	private static boolean ready(boolean expected) throws InterruptedException {
		for (int i = 0; i < 100 && ServerLauncher.isServerReady() != expected; i++) Thread.sleep(100);
		return ServerLauncher.isServerReady();
	}

	@Test
	public void serverLauncherStartsFindsAndStopsTheRuntime() throws Exception {
		// Forcing the server down first means launchIfNeeded has to start one and return SUCCESS,
		// not ALREADY_UP.
		ServerLauncher.forceCloseServer();
		assertFalse(ready(false));
		assertEquals(ServerLaunchResult.SUCCESS, ServerLauncher.launchIfNeeded());
		assertTrue(ready(true));
		assertEquals(ServerLaunchResult.ALREADY_UP, ServerLauncher.launchIfNeeded());
		ServerLauncher.closeServer();
		assertFalse(ready(false));
		// A server started by hand from LEANFT_HOME's engine folder also counts as ready, and
		// forceCloseServer stops it, so the process exits within ten seconds.
		Process byHand = new ProcessBuilder("node", "leanft.js", "--lweStandAlone").directory(new File(System.getenv("LEANFT_HOME"), "lwe/lightweight-engine")).start();
		assertTrue(ready(true));
		ServerLauncher.forceCloseServer();
		assertTrue(byHand.waitFor(10, TimeUnit.SECONDS));
	}
}
