/*
 * Drives headless Chrome through EFA's action layer and checks page text, error messages, the CSV
 * log and the Excel verdict. setUp sets the shared static EFA state, with evidence under a
 * class-wide temporary folder, and tearDown clears it. start chooses the platform and capabilities
 * before a test's first action. The mobile test runs chromedriver on the Appium port so that the
 * MOBILE-APPIUM platform can open its driver there.
 */
package com.quadevio.selenium;

import static org.junit.Assert.*;

import com.quadevio.*;
import com.quadevio.data.DataDictionary;
import com.quadevio.data.DataExcel;

import io.appium.java_client.android.AndroidDriver;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/** Web and mobile steps through EFA.executeAction on Chrome (the Appium server's stand-in is chromedriver). */
public class SeleniumTest {
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	static final String PAGE = "file://" + new File(Utils.getPathResourceTest(), "form.html").getAbsolutePath();
	static final Element NAME = new Element("id", "name"), OUT = new Element("id", "out");

	@BeforeClass public static void setUp() {
		System.setProperty("automationTool", "SELENIUM");
		EFA.setPathEvidence(tmp.getRoot().getPath());
		ExecutionInfo.setTestSuite("selenium");
		ExecutionInfo.setTestName("SeleniumTest");
		ExecutionInfo.setExecutionName("run");
	}

	@AfterClass public static void tearDown() {
		// Clears every property a test in this class may set, so later test classes do not inherit
		// them.
		for (String p : new String[] { "automationTool", "platform", "inputType", "remote" }) System.clearProperty(p);
		EFA.setPathEvidence("");
		EFA.cs_resetError();
	}

	static void start(String platform, String... caps) throws Exception {
		System.setProperty("platform", platform);
		DesiredCapabilities cap = DesiredCapabilities.chrome();
		ChromeOptions options = new ChromeOptions();
		options.addArguments("--no-sandbox", "--headless");
		cap.setCapability(ChromeOptions.CAPABILITY, options);
		// Extra capabilities come as name, value pairs; with an odd count the last name has no
		// value, and reading past the array throws.
		for (int i = 0; i < caps.length; i += 2) cap.setCapability(caps[i], caps[i + 1]);
		EFA.setCapabilities(cap);
		EFA.cs_setTries(1);
	}

	@Test public void webStepsDriveChrome() throws Exception {
		start("WEB-CHROME");
		try {
			EFA.executeAction(Action.Navigate, PAGE);
			EFA.executeAction(Action.SendKeys, NAME, "Ana");
			// The string entry point locates the field by name and appends "!", so the result
			// below reads "Ana! @ lis".
			EFA.cs_executeAction("sendKeys", "name", "name", new String[] { "!" });
			EFA.executeAction(Action.SelectByVisibleText, new Element("id", "city"), "Lisboa");
			EFA.executeAction(Action.Click, new Element("id", "send"));
			assertEquals("Ana! @ lis", EFA.executeAction(Action.GetText, OUT));
			assertEquals("result", EFA.executeAction(Action.GetAttribute, OUT, "title"));
			assertEquals(true, EFA.executeAction(Action.IsElementPresent, OUT));
			assertEquals(false, EFA.executeAction(Action.IsElementPresent, new Element("id", "none")));
			assertEquals(3, EFA.executeAction(Action.Count, new Element("tagName", "li")));
			// JSExecuteScript returns the script's return value, here the page title.
			assertEquals("EFA form", EFA.executeAction(Action.JSExecuteScript, OUT, "return document.title"));
			EFA.executeAction(Action.DoubleClick, new Element("id", "twice"));
			assertEquals("double", EFA.executeAction(Action.GetText, new Element("id", "twice")));
			EFA.executeAction(Action.ContextClick, new Element("id", "ctx"));
			assertEquals("menu", EFA.executeAction(Action.GetText, new Element("id", "ctx")));
			// The source is located by id, and the drop target's id is passed as the single
			// parameter.
			EFA.cs_executeAction("dragAndDrop", "id", "drag", new String[] { "drop" });
			assertEquals("dropped", EFA.executeAction(Action.GetText, new Element("id", "drop")));
			EFA.executeAction(Action.ClickAndHold, new Element("id", "hold"));
			assertEquals("held", EFA.executeAction(Action.GetText, new Element("id", "hold")));
			EFA.executeAction(Action.Click, new Element("id", "warn"));
			// The alert is the one opened by clicking warn; AlertGetMessage returns its text.
			assertEquals(true, EFA.executeAction(Action.AlertIsPresent, null));
			assertEquals("Hello alert", EFA.executeAction(Action.AlertGetMessage, true));
			EFA.executeAction(Action.Click, new Element("id", "open"));
			// Windows are chosen by a number given as a string; "2" is the window opened by
			// clicking open.
			EFA.executeAction(Action.SwitchToWindow, "2");
			assertEquals("Second window", EFA.executeAction(Action.GetText, new Element("id", "head")));
			// None of the steps above left an error. Calling EFASelenium directly with a null
			// locator type then records one, naming the locator as "null=x".
			assertEquals("", EFA.getErrorMessage());
			((EFASelenium) EFA.efaTool).executeAction("click", null, "x", new String[0], true);
			assertTrue(EFA.getErrorMessage(), EFA.getErrorMessage().startsWith("Error on click \"null=x\""));
		} finally {
			Manager.finishDriver();
			EFA.cs_resetError();
		}
	}

	@Test public void mobileStepsOnTheAppiumStandIn() throws Exception {
		// chromedriver serves the WebDriver protocol on Appium's port 4723 under /wd/hub, so the
		// Appium platform can connect to it.
		Process server = new ProcessBuilder("chromedriver", "--port=4723", "--url-base=/wd/hub").start();
		try {
			// Polls the port up to 50 times, 100 ms apart (about five seconds), until it accepts a
			// connection; the loop ends either way.
			for (int i = 0; i < 50; i++) try (Socket s = new Socket("127.0.0.1", 4723)) { break; } catch (Exception e) { Thread.sleep(100); }
			System.setProperty("remote", "127.0.0.1:4723");
			start("MOBILE-APPIUM", "platformName", "Android", "deviceName", "stand-in");
			RemoteWebDriver first = EFA.cv_driver;
			// Starting again must replace the driver, and the earlier session is closed, so any
			// call on it throws WebDriverException.
			start("MOBILE-APPIUM", "platformName", "Android", "deviceName", "stand-in");
			assertNotSame(first, EFA.cv_driver);
			assertThrows(WebDriverException.class, first::getTitle);
			// With remote set, MOBILE-APPIUM yields an AndroidDriver even though chromedriver is
			// the server.
			assertTrue(EFA.cv_driver instanceof AndroidDriver);
			EFA.executeAction(Action.Navigate, PAGE);
			EFA.executeAction(Action.SendKeys, NAME, "Bia");
			EFA.executeAction(Action.Click, new Element("id", "send"));
			assertEquals("Bia @ rio", EFA.executeAction(Action.GetText, OUT));
			assertEquals("", EFA.getErrorMessage());
			Manager.finishDriver();
		} finally {
			EFA.cs_resetError();
			System.clearProperty("remote");
			server.destroy();
		}
	}

	@Test public void missingElementFailsItsStepBlocksTheRestAndFailsTheTest() throws Exception {
		File book = new File("data/selenium.xlsx");
		// mkdir creates only data itself and returns true only when it did, so the finally block
		// removes the folder only then.
		boolean newDir = book.getParentFile().mkdir();
		DataExcel excel = new DataExcel(book.getPath());
		excel.create();
		excel.createSheet("SeleniumTest");
		String[] header = { "Resultado_Esperado", "Resultado_Encontrado", "Status_Execucao" };
		for (int c = 0; c < 3; c++) excel.writeCell(1, c + 1, header[c]);
		excel.writeCell(2, 1, "ok");
		excel.save();
		HashMap<String, String> row = new HashMap<>();
		row.put("index", "2");
		row.put("Resultado_Esperado", "ok");
		GlobalData.load(new DataDictionary(row));
		System.setProperty("inputType", "EXCEL");
		start("WEB-CHROME");
		try {
			EFA.executeAction(Action.Navigate, PAGE);
			// The click on a missing element fails step 2; the steps after it are blocked, so
			// GetText yields "Blocked" instead of page text.
			EFA.executeAction(Action.Click, new Element("id", "missing"));
			EFA.executeAction(Action.SendKeys, NAME, "x");
			ExecutionInfo.setResult((String) EFA.executeAction(Action.GetText, OUT));
			assertEquals("Blocked", ExecutionInfo.getResult());
			// "Blocked" differs from the expected "ok", and the thrown message names the first
			// failing step, not the mismatch.
			AssertionError e = assertThrows(AssertionError.class, EFA::finishExecution);
			assertEquals("Error on click \"id=missing\" | Step 2", e.getMessage());
			// The log sits under the evidence root, then the timestamp, suite, test name and
			// execution name.
			List<String> log = Files.readAllLines(new File(tmp.getRoot(), ExecutionInfo.getExecutionTimestamp()
					+ "/selenium/SeleniumTest/run/log.csv").toPath());
			// Index 2 holds the failed click and index 3 the blocked SendKeys, which ends with its
			// time and N/A evidence.
			assertEquals(5, log.size());
			assertTrue(log.get(2), log.get(2).contains("The object was not successfully clicked"));
			assertTrue(log.get(3), log.get(3).endsWith("The field could not be filled;00:00:00;N/A"));
			excel.open();
			excel.readSheet("SeleniumTest");
			// The failed verdict is written to row 2 under Status_Execucao as "Falhou".
			assertEquals("Falhou", excel.readCell(2, "Status_Execucao"));
		} finally {
			Manager.finishDriver();
			book.delete();
			if (newDir) book.getParentFile().delete();
		}
	}
}
