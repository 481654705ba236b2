/*
 * Drives web browsers and Appium sessions through Selenium, mostly by building Java call text and
 * evaluating it with a BeanShell Interpreter against a static driver expression. startSelenium
 * resolves the local driver binary, picks default or custom capabilities, and either reuses the
 * shared driver when the capabilities are unchanged or builds a new local or remote one.
 * executeAction and receiveAction retry one named step up to cv_testingTries times, one second
 * apart. On the last failure they either let HandlerError absorb it or set cv_onError, after which
 * later calls log status 4 and return at once. Driver, capabilities, actions and the found element
 * live in static or inherited fields shared by every instance.
 */
package com.quadevio;

import bsh.EvalError;
import bsh.Interpreter;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;
import org.openqa.selenium.Alert;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.security.UserAndPassword;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

public class EFASelenium extends EFA {
	final static Logger logger = Logger.getLogger(EFASelenium.class);
	/**
	 * Absolute path of the "driver" directory with a trailing slash; verifyDriverExtension
	 * rebuilds it and appends the binary name before each start.
	 */
	private static String DRIVER_PATH = new File("driver").getAbsoluteFile().toString() + "/";
	/**
	 * BeanShell text naming the static driver field; every interpreted expression begins with it,
	 * and setBase replaces it for all instances.
	 */
	private static String cv_baseExpression = "com.quadevio.EFA.cv_driver";
	/**
	 * Element found by the latest executeAction step, held statically between calls.
	 */
	private static Object element;
	/**
	 * When true, the alert methods return early without touching the driver.
	 */
	private static boolean browserIsGhost = false;
	/**
	 * Prefix that turns a short locator name such as "id" into "org.openqa.selenium.By.id" in
	 * interpreted text; callers that pass a full factory expression skip it.
	 */
	private static String baseLocator = "org.openqa.selenium.By.";
	public String currentContext = "";
	/**
	 * One-shot capabilities: the next startSelenium uses them when non-null and clears them once
	 * it reaches the end.
	 */
	private static DesiredCapabilities capabilitiesCustom = null;
	private static boolean useCustomCapabilities = false;

	/**
	 * Resolves DRIVER_PATH. A driverName from driver/driver.properties wins over the browser name;
	 * otherwise the upper-cased browser name picks an .exe name. Example: "chrome" with no
	 * properties file gives ".../driver/chromedriver.exe". A name with no case, such as "APPIUM",
	 * leaves only the directory.
	 */
	public void verifyDriverExtension(String browser) {
		String driverName = null;
		File driverProperty = new File(new File("driver").getAbsoluteFile().toString() + "/driver.properties");
		if (driverProperty.exists()) {
			PropertyReader propertyReader = new PropertyReader();
			propertyReader.getProperties(new File("driver").getAbsoluteFile().toString() + "/driver.properties");
			driverName = propertyReader.getProperty("driverName");
		}

		// Reset is needed because the field is static; without it each call would append another
		// binary name to the previous path.
		DRIVER_PATH = new File("driver").getAbsoluteFile().toString() + "/";
		if (driverName != null) {
			DRIVER_PATH += driverName;
		} else {
			switch (browser.toUpperCase()) {
			case "EDGE":
				DRIVER_PATH += "MicrosoftWebDriver.exe";
				break;
			case "INTERNET EXPLORER":
			case "IE":
				DRIVER_PATH += "IEDriverServer.exe";
				break;
			case "CHROME":
				DRIVER_PATH += "chromedriver.exe";
				break;
			case "FIREFOX":
				DRIVER_PATH += "geckodriver.exe";
				break;
			case "PHANTOMJS":
			case "HEADLESS":
			case "GHOST":
				DRIVER_PATH += "phantomjs.exe";
				break;
			}
		}
	}

	/**
	 * Each browser case picks capabilities, adds the proxy, and locally creates a driver only when
	 * the capabilities map differs from oldCapabilities. With an equal map it returns before
	 * actions is rebuilt, so the running browser and its Actions stay in use.
	 */
	public void startSelenium(String cv_browser) throws MalformedURLException {
		verifyDriverExtension(cv_browser);
		if (capabilitiesCustom != null) {
			useCustomCapabilities = true;
		} else {
			useCustomCapabilities = false;
		}
		browser = cv_browser;
		// When the "remote" system property is set, each case skips local creation and the block
		// after the switch builds a remote driver instead.
		String strRemoteIp = System.getProperty("remote");
		switch (cv_browser.toUpperCase()) {
		case "EDGE":
			if (useCustomCapabilities) {
				capabilities = capabilitiesCustom;
			} else {
				capabilities = DesiredCapabilities.edge();
			}
			if (proxy != null) {
				capabilities.setCapability("proxy", proxy);
			}

			if (strRemoteIp == null) {
				System.setProperty("webdriver.edge.driver", DRIVER_PATH);
				// Comparing the maps rather than the objects lets a freshly built default
				// capabilities object with the same content reuse the open browser; a change quits
				// the old driver first, so one local session is kept.
				if (oldCapabilities == null || !oldCapabilities.asMap().equals(capabilities.asMap())) {
					oldCapabilities = capabilities;
					if (cv_driver != null) {
						cv_driver.quit();
						cv_driver = null;
					}

					cv_driver = new EdgeDriver(capabilities);
					cv_driver.manage().window().maximize();
				} else {
					return;
				}
			}
			break;
		case "INTERNET EXPLORER":
		case "IE":
			if (useCustomCapabilities) {
				capabilities = capabilitiesCustom;
			} else {
				capabilities = DesiredCapabilities.internetExplorer();
				// Default IE capabilities ask for a clean session and turn persistent hover off.
				capabilities.setCapability("ie.ensureCleanSession", true);
				capabilities.setCapability("enablePersistentHover", false);
			}
			if (proxy != null) {
				capabilities.setCapability("proxy", proxy);
			}
			if (strRemoteIp == null) {
				System.setProperty("webdriver.ie.driver", DRIVER_PATH);
				if (oldCapabilities == null || !oldCapabilities.asMap().equals(capabilities.asMap())) {
					oldCapabilities = capabilities;
					if (cv_driver != null) {
						cv_driver.quit();
						cv_driver = null;
					}
					cv_driver = new InternetExplorerDriver(capabilities);
					cv_driver.manage().window().maximize();
				} else {
					return;
				}
			}
			break;
		case "CHROME":
			if (useCustomCapabilities) {
				capabilities = capabilitiesCustom;
			} else {
				// Default Chrome capabilities carry the options under the "goog:chromeOptions" key
				// with JavaScript enabled.
				ChromeOptions options = new ChromeOptions();
				options.addArguments("--disable-extensions");
				options.addArguments("disable-infobars");
				capabilities = DesiredCapabilities.chrome();
				capabilities.setJavascriptEnabled(true);
				capabilities.setCapability("goog:chromeOptions", options);
			}
			if (proxy != null) {
				capabilities.setCapability("proxy", proxy);
			}
			if (strRemoteIp == null) {
				System.setProperty("webdriver.chrome.driver", DRIVER_PATH);
				if (oldCapabilities == null || !oldCapabilities.asMap().equals(capabilities.asMap())) {
					oldCapabilities = capabilities;
					if (cv_driver != null) {
						cv_driver.quit();
						cv_driver = null;
					}

					cv_driver = new ChromeDriver(capabilities);
					cv_driver.manage().window().maximize();
				} else {
					return;
				}
			}
			break;
		case "FIREFOX":
			if (useCustomCapabilities) {
				capabilities = capabilitiesCustom;
			} else {
				capabilities = DesiredCapabilities.firefox();
				capabilities.setJavascriptEnabled(true);
			}
			if (proxy != null) {
				capabilities.setCapability("proxy", proxy);
			}
			if (strRemoteIp == null) {
				System.setProperty("webdriver.gecko.driver", DRIVER_PATH);
				if (oldCapabilities == null || !oldCapabilities.asMap().equals(capabilities.asMap())) {
					oldCapabilities = capabilities;
					if (cv_driver != null) {
						cv_driver.quit();
						cv_driver = null;
					}

					cv_driver = new FirefoxDriver(capabilities);
					cv_driver.manage().window().maximize();
				} else {
					return;
				}
			}
			break;
		case "APPIUM":
			if (useCustomCapabilities) {
				capabilities = capabilitiesCustom;
			} else {
				// Without custom capabilities an Appium start returns at once, leaving any current
				// driver untouched.
				return;
			}
			if (proxy != null) {
				capabilities.setCapability("proxy", proxy);
			}
			if (strRemoteIp == null) {
				if (oldCapabilities == null || !oldCapabilities.asMap().equals(capabilities.asMap())) {
					oldCapabilities = capabilities;
					if (cv_driver != null) {
						cv_driver.quit();
						cv_driver = null;
					}
					// Only a platformName equal to "iOS" selects IOSDriver; any other value builds
					// an AndroidDriver.
					if (capabilities.getCapability("platformName").equals("iOS")) {
						cv_driver = new IOSDriver<>(capabilities);
					} else {
						cv_driver = new AndroidDriver<>(capabilities);
					}
				} else {
					return;
				}
			}
			break;
		}
		if (strRemoteIp != null) {
			if (!strRemoteIp.contains("http")) {
				strRemoteIp = "http://" + strRemoteIp;
			}
			// Remote mode always replaces the driver, with no capability comparison.
			if (cv_driver != null) {
				cv_driver.quit();
			}
			// Uses the text before the first hyphen of the "platform" property: "web-chrome" gives
			// "WEB" and a RemoteWebDriver at the bare URL; any other prefix gives an Appium driver
			// at the URL plus "/wd/hub".
			if (System.getProperty("platform").split("-")[0].toUpperCase().equals("WEB")) {
				cv_driver = new RemoteWebDriver(new URL(strRemoteIp), capabilities);
			} else {
				if (capabilities.getCapability("platformName").equals("iOS")) {
					cv_driver = new IOSDriver<>(new URL(strRemoteIp + "/wd/hub"), capabilities);
				} else {
					cv_driver = new AndroidDriver<>(new URL(strRemoteIp + "/wd/hub"), capabilities);
				}
			}

		}
		// Cleared so the next start falls back to defaults unless capabilities are set again.
		capabilitiesCustom = null;
		// Actions must be bound to the newly created driver; the old instance would target the
		// quit session.
		actions = new Actions(cv_driver);
	}

	/**
	 * Locator text is built as cv_type + ("locator"), so cv_type must be a full factory
	 * expression. Example: type "org.openqa.selenium.By.id" and locator "login" evaluate
	 * com.quadevio.EFA.cv_driver.findElement(org.openqa.selenium.By.id("login")).
	 */
	public void executeAction(String cv_action, String cv_type, String cv_locator, String[] cv_attributes,
			boolean onHandlerError) {
		// A step after an earlier failure is only logged as blocked, with status 4 and a zero
		// duration.
		if (cv_onError != "") {
			cs_efaLogTest(4, cv_action, cv_locator, cv_attributes, "00:00:00", cv_type);
			return;
		}
		int testResult = 0;
		String attString = "";
		attString = cf_attToString(cv_attributes);

		Date caseTime = new Date();
		Date caseTimeCurrent = new Date();
		caseTime.setTime(System.currentTimeMillis());

		// The break after the switch ends the loop on success; every failed try sleeps one second,
		// and only the last failed try records the error.
		for (int i = 0; i < cv_testingTries; i++) {
			try {
				switch (cv_action) {
				case "sendKeys":
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					((WebElement) element).sendKeys(attString);
					break;
				case "sendKeysVerify":
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					// Outside Firefox and Appium, the pointer first moves onto the element and
					// waits one second before typing.
					if (!browser.equalsIgnoreCase("FIREFOX") && !browser.equalsIgnoreCase("APPIUM")) {
						actions.moveToElement(((WebElement) element));
						actions.perform();
						Thread.sleep(1000);
					}
					((WebElement) element).sendKeys(attString);
					String text = ((WebElement) element).getAttribute("value");
					// The field must read back exactly the typed text. Example: a field already
					// holding "x" gives "xabc" for "abc", so it is cleared and the throw makes the
					// next try type into the empty field.
					if (!text.equals(attString)) {
						((WebElement) element).clear();
						throw new Exception();
					}
					break;
				case "selectByIndex":
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					// The index is parsed from the first attribute; a NumberFormatException counts
					// as a failed try.
					new Select((WebElement) element).selectByIndex(Integer.parseInt(cv_attributes[0]));
					break;
				case "selectByValue":
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					new Select((WebElement) element).selectByValue(cv_attributes[0]);
					break;
				case "selectByVisibleText":
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					new Select((WebElement) element).selectByVisibleText(cv_attributes[0]);
					break;
				case "navigate": {
					// Attribute text is pasted into the source as an argument, so it must already
					// be a valid expression such as a quoted string.
					new Interpreter().eval(getBaseExpression() + ".navigate().to(" + attString + ");");
					break;
				}
				case "swipe": {
					new Interpreter().eval(getBaseExpression() + ".swipe(" + attString + ");");
					break;
				}
				case "deleteCookies": {
					new Interpreter().eval(getBaseExpression() + ".manage().deleteAllCookies();");
					break;
				}
				case "closeWindow": {
					new Interpreter().eval(getBaseExpression() + ".close();");
					// After closing, the driver is moved to the last window handle so later steps
					// do not target the closed window.
					this.switchToLastWindow();
					break;
				}
				case "refresh": {
					new Interpreter().eval(getBaseExpression() + ".navigate().refresh();");
					break;
				}

				case "back": {
					new Interpreter().eval(getBaseExpression() + ".navigate().back();");
					break;
				}
				case "focus":
					// Focus is simulated by dispatching a synthetic mouseover event through
					// JavaScript rather than through Actions.
					String expression = "var evObj = document.createEvent('MouseEvents');evObj.initMouseEvent(\"mouseover\",true, false, window, 0, 0, 0, 0, 0, false, false, false, false, 0, null);arguments[0].dispatchEvent(evObj);";
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					cv_driver.executeScript(expression, element);
					break;
				case "doubleClick":
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					actions.doubleClick((WebElement) element).perform();
					break;
				case "clickAndHold":
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					actions.clickAndHold((WebElement) element).perform();
					break;
				case "contextClick":
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					actions.contextClick((WebElement) element).perform();
					break;
				case "switchToFrame":
					switchToFrame(cv_locator);
					break;
				case "mouseOver":
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					// mouseOver only locates and stores the element; no pointer movement happens.
					break;
				case "hover":
					element = new Interpreter()
							.eval(cv_baseExpression + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					actions.moveToElement((WebElement) element).perform();
					break;
				case "dragAndDrop":
					// The destination is the first attribute, found by the same locator type.
					dragAndDrop(new Element(cv_type.substring(cv_type.lastIndexOf(".") + 1), cv_locator),
							new Element(cv_type.substring(cv_type.lastIndexOf(".") + 1), cv_attributes[0]));
					break;
				case "switchToWindow":
					// The window number is the text after the last dot of cv_type, counted from 1;
					// "2" selects the second handle, and an out-of-range number changes nothing.
					switchWindow(Integer.parseInt(cv_type.substring(cv_type.lastIndexOf(".") + 1)));
					break;
				case "alertConfirmationMessage":
					// cv_type carries the choice; only text equal to "true", ignoring case, parses
					// as true.
					alertConfirmationMessage(Boolean.parseBoolean(String.valueOf(cv_type).toLowerCase()));
					break;
				case "context":
					currentContext = attString;
					((AppiumDriver) cv_driver).context(attString);
					break;
				default:
					// The element is stored, then looked up again with the action name called on
					// it; action "click" with no attributes evaluates ...findElement(...).click().
					element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					new Interpreter().eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))."
							+ cv_action + "(" + attString + ");");
				}
				break;
			} catch (Exception e) {
				logger.info("Error:" + (i + 1) + " - " + e.getMessage());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
				if (i == (cv_testingTries - 1)) {
					// On the last try HandlerError may absorb the failure; the loop then ends with
					// testResult still 0, so the step is logged as passed.
					if (onHandlerError && HandlerError.evaluateError(
							new String[] { cv_action, cv_type, cv_locator, attString }, cv_stepListInfo)) {
						break;
					}
					testResult = 1;
					// Example: action "click", type "org.openqa.selenium.By.id", locator "login",
					// three recorded steps give: Error on click "id=login" | Step 4.
					cv_onError = "Error on " + cv_action + " \"" + String.valueOf(cv_type).substring(String.valueOf(cv_type).lastIndexOf(".") + 1)
							+ "=" + cv_locator + "\" | " + "Step " + String.valueOf(cv_stepList.size() + 1);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					logger.error(sw.toString());
				}
			}
		}
		// Calls made with onHandlerError false write no test log entry.
		if (onHandlerError) {
			caseTimeCurrent.setTime(System.currentTimeMillis());
			cs_efaLogTest(testResult, cv_action, cv_locator, cv_attributes, cf_getDiffTime(caseTime, caseTimeCurrent),
					cv_type);
		}
	}

	/**
	 * Same retry pattern as executeAction but returns a value: "Blocked" after an earlier failure,
	 * and "onError" when every try fails before output is assigned.
	 */
	public String receiveAction(String cv_action, String cv_type, String cv_locator, String[] cv_attributes,
			boolean onHandlerError) {
		if (cv_onError != "") {
			cs_efaLogTest(4, cv_action, cv_locator, cv_attributes, "00:00:00", cv_type);
			return "Blocked";
		}
		String output = "onError";
		int testResult = 0;
		String attString = "";
		attString = cf_attToString(cv_attributes);

		Date caseTime = new Date();
		Date caseTimeCurrent = new Date();
		caseTime.setTime(System.currentTimeMillis());

		for (int i = 0; i < cv_testingTries; i++) {
			try {
				switch (cv_action) {
				case "getAttribute": {
					Object element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					output = ((WebElement) element).getAttribute(attString);
					break;
				}
				case "jsExecuteScript": {
					Object element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					output = String.valueOf(cv_driver.executeScript(attString, (WebElement) element));
					break;
				}
				case "jsExecuteASyncScript": {
					Object element = new Interpreter()
							.eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator + "\"))");
					output = String.valueOf(cv_driver.executeAsyncScript(attString, (WebElement) element));
					break;
				}
				case "waitForElementPresent":
					// A null attribute text waits with a timeout of 10; otherwise the text is
					// parsed as the timeout, and a non-number counts as a failed try.
					if (attString == null) {
						output = String.valueOf(waitForElement(new Element(cv_type, cv_locator, ""), 10));
					} else {
						output = String.valueOf(waitForElement(new Element(cv_type, cv_locator, ""), Integer.parseInt(attString)));
					}

					break;
				case "waitForPageToLoad":
					// Here cv_type carries the timeout, defaulting to 30 when null.
					if (cv_type == null) {
						output = waitForPageToLoad(30);
					} else {
						output = waitForPageToLoad(Integer.parseInt(cv_type));
					}
					break;
				case "isElementPresent":
					output = String.valueOf(isElementPresentSelenium(cv_type, cv_locator));
					break;
				case "isDisplayed":
					output = String.valueOf(isDisplayed(new Element(cv_type, cv_locator)));
					break;
				case "getPageSource":
					output = String.valueOf(new Interpreter().eval(getBaseExpression() + ".getPageSource();"));
					break;
				case "count":
					output = String.valueOf(countElement(cv_type, cv_locator));
					break;
				case "alertIsPresent":
					output = String.valueOf(alertIsPresent());
					break;
				case "alertGetMessage":
					output = alertGetMessage(Boolean.parseBoolean(String.valueOf(cv_type).toLowerCase()));
					break;
				case "switchToContent":
					output = String.valueOf(new Interpreter().eval(getBaseExpression() + ".switchTo().defaultContent();"));
					break;
				case "switchToParentFrame":
					output = String.valueOf(new Interpreter().eval(getBaseExpression() + ".switchTo().parentFrame();"));
					break;
				default:
					output = new Interpreter().eval(getBaseExpression() + ".findElement(" + cv_type + "(\"" + cv_locator
							+ "\"))." + cv_action + "(" + attString + ");").toString();
				}
				break;
			} catch (Exception e) {
				logger.info("Error:" + (i + 1) + " - " + cv_locator + e.getMessage());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
				if (i == (cv_testingTries - 1)) {
					if (onHandlerError && HandlerError.evaluateError(
							new String[] { cv_action, cv_type, cv_locator, attString }, cv_stepListInfo)) {
						break;
					}
					testResult = 1;
					// This error message omits the locator that executeAction includes.
					cv_onError = "Error on " + cv_action + "|" + "Step " + String.valueOf(cv_stepList.size() + 1);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					logger.error(sw.toString());
				}
			}
		}
		if (onHandlerError) {
			caseTimeCurrent.setTime(System.currentTimeMillis());
			cs_efaLogTest(testResult, cv_action, cv_locator, cv_attributes, cf_getDiffTime(caseTime, caseTimeCurrent),
					cv_type);
		}
		return output;
	}

	/**
	 * An Integer selects a frame by index and a String by name or id inside quotes; a WebElement
	 * is passed to the driver directly, and any other type is ignored.
	 */
	protected void switchToFrameSelenium(Object locator) throws EvalError {
		if (locator instanceof Integer) {
			new Interpreter().eval(getBaseExpression() + ".switchTo().frame(" + (int) locator + ");");
		}
		if (locator instanceof String) {
			new Interpreter().eval(getBaseExpression() + ".switchTo().frame(\"" + (String) locator + "\");");
		}
		if (locator instanceof WebElement) {
			cv_driver.switchTo().frame((WebElement) locator);
		}
	}

	/**
	 * Element.getBy supplies a short locator name, so baseLocator is prefixed to form the By
	 * factory call for both elements.
	 */
	void dragAndDrop(Object interaction, Object content) throws EvalError {
		Object fromElement = new Interpreter().eval(getBaseExpression() + ".findElement(" + baseLocator
				+ ((Element) interaction).getBy() + "(\"" + ((Element) interaction).getValue() + "\"))");
		Object toElement = new Interpreter().eval(getBaseExpression() + ".findElement(" + baseLocator
				+ ((Element) content).getBy() + "(\"" + ((Element) content).getValue() + "\"))");
		actions.dragAndDrop(((WebElement) fromElement), ((WebElement) toElement)).perform();
	}

	/**
	 * Handles are counted from 1 in the iteration order of getWindowHandles; a number past the end
	 * leaves the current window unchanged.
	 */
	private void switchWindow(int windowNumber) {
		int count = 1;
		for (String winHandle : cv_driver.getWindowHandles()) {
			if (count == windowNumber) {
				cv_driver.switchTo().window(winHandle);
				return;
			}
			count++;
		}
	}

	/**
	 * Switching to each handle in turn leaves the driver on the last one iterated.
	 */
	private void switchToLastWindow() {
		for (String winHandle : cv_driver.getWindowHandles()) {
			cv_driver.switchTo().window(winHandle);
		}
	}

	public void setBase(String cv_baseSelenium) {
		cv_baseExpression = cv_baseSelenium;
	}

	/**
	 * Joins attributes with ", ": {"a","b"} gives "a, b", and an empty array gives "".
	 */
	private String attToString(String[] cv_attributes) {
		String output = "";
		for (int i = 0; i < cv_attributes.length; i++) {
			if (i != 0) {
				output += ", ";
			}
			output += cv_attributes[i];
		}
		return output;
	}

	/**
	 * Stores capabilities that the next startSelenium consumes once.
	 */
	public void setCapabilitiesSelenium(DesiredCapabilities cap) throws Exception {
		capabilitiesCustom = cap;
		Manager.loadDriver();
	}

	/**
	 * Any interpreter error yields 0, so 0 means either no matches or a failed evaluation.
	 */
	public int countElementSelenium(Element element) {
		try {
			return (int) new Interpreter().eval(getBaseExpression() + ".findElements(" + baseLocator + element.getBy()
					+ "(\"" + element.getValue() + "\")).size();");

		} catch (EvalError e) {
			return 0;
		}

	}

	/**
	 * type is a short locator name here; baseLocator supplies the prefix.
	 */
	public int countElementSelenium(String type, String locator) {
		try {
			return (int) new Interpreter()
					.eval(getBaseExpression() + ".findElements(" + baseLocator + type + "(\"" + locator + "\")).size();");

		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * type must be a full factory expression; a single lookup with no retry, where any exception,
	 * including element not found, gives false.
	 */
	public boolean isElementPresentSelenium(String type, String locator) {
		try {
			new Interpreter().eval(getBaseExpression() + ".findElement(" + type + "(\"" + locator + "\"));").toString();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Retries only while the element exists but is hidden, one second apart; a lookup that throws
	 * ends the method with that exception instead of retrying.
	 */
	public boolean isDisplayedSelenium(String type, String locator) throws Exception {
		for (int i = 0; i < cv_testingTries; i++) {
			boolean result = (boolean) new Interpreter().eval(
					getBaseExpression() + ".findElement(" + baseLocator + type + "(\"" + locator + "\")).isDisplayed();");
			if (result) {
				return true;
			} else {
				Thread.sleep(1000);
			}
		}
		return false;
	}

	/**
	 * timeOut counts attempts one second apart, so 10 allows up to ten lookups and 0 returns false
	 * at once.
	 */
	public boolean waitForElementSelenium(String type, String locator, int timeOut) {
		for (int i = 0; i < timeOut; i++) {
			try {
				new Interpreter().eval(getBaseExpression() + ".findElement(" + baseLocator + type + "(\"" + locator + "\"));")
						.toString();
				return true;
			} catch (Exception e) {
				try {
					logger.info("Attempt:" + (i + 1) + " - " + locator + e.getMessage());
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			}
		}
		return false;
	}

	/**
	 * Polls document.readyState once per second. Example: with timeout 3, reads happen at counts
	 * 0, 1 and 2; if none returned "complete", the check at 3 throws. Any failure, including a
	 * script error, is rethrown with the same formatted message.
	 */
	public String waitForPageToLoadSelenium(int timeout) throws Exception {
		String result = "";
		try {
			int iControl = 0;
			while (!result.equals("complete")) {
				if (iControl == timeout) {
					throw new Exception(String.format(LogMessage.get("waitForPageToLoadException"), timeout));
				}
				result = cv_driver.executeScript("return document.readyState;").toString();
				Thread.sleep(1000);
				iControl++;
			}

			return result;
		} catch (Exception e) {
			throw new Exception(String.format(LogMessage.get("waitForPageToLoadException"), timeout));
		}
	}

	/**
	 * Each attempt polls every three seconds, up to 30 polls (about 90 seconds), for the alert
	 * before throwing TimeoutException; the three-second sleep also runs after credentials are
	 * sent.
	 */
	public void alertAuthenticationSelenium(String user, String password, int maxAttempts) throws Exception {
		if (browserIsGhost) {
			return;
		}
		for (int i = 0; i < maxAttempts; i++) {
			// A later attempt runs only while the authentication alert is still shown.
			if (i > 0 && !alertIsPresent()) {
				return;
			}
			boolean alertExist = true;
			int maxCount = 0;
			while (alertExist) {
				if (maxCount == 30) {
					throw new TimeoutException("TIMEOUT - Authentication alert not appear");
				}
				if (alertIsPresent()) {
					// Waits up to ten seconds for the alert object before authenticating.
					WebDriverWait wait = new WebDriverWait(cv_driver, 10);
					Alert alert = wait.until(ExpectedConditions.alertIsPresent());
					alert.authenticateUsing(new UserAndPassword(user, password));
					alertExist = false;
				}
				Thread.sleep(3000);
				maxCount++;
			}
		}
	}

	public boolean alertIsPresentSelenium() {
		if (browserIsGhost || browser.equalsIgnoreCase("APPIUM")) {
			return false;
		}
		try {
			// switchTo().alert() throws NoAlertPresentException when no alert is open, which maps
			// to false; Appium and ghost sessions report false without asking.
			cv_driver.switchTo().alert();
			return true;
		}
		catch (NoAlertPresentException Ex) {
			return false;
		}

	}

	/**
	 * Reads the alert text, then accepts or dismisses it; any failure, including no open alert or
	 * a null flag, returns null.
	 */
	public String alertGetMessageSelenium(Boolean accept) throws Exception {
		if (browserIsGhost) {
			return null;
		}

		String strRetorno = null;
		try {
			Alert alert = this.cv_driver.switchTo().alert();
			strRetorno = alert.getText();
			if (accept) {
				alert.accept();
			} else {
				alert.dismiss();
			}
			return strRetorno;
		} catch (Exception e) {
			return null;
		}

	}

	public void alertConfirmationMessageSelenium(Boolean accept) throws Exception {
		// Closes the alert the same way and discards its text.
		alertGetMessage(accept);
	}

	public void deleteCookies() throws EvalError {
		new Interpreter().eval(getBaseExpression() + ".manage().deleteAllCookies();");
	}

	/**
	 * Root text for every interpreted expression in this class, shared statically.
	 */
	public static String getBaseExpression() {

		return cv_baseExpression;
	}

}
