/*
 * Drives a Silk4J browser session by building BeanShell expression strings and evaluating them, so
 * that actions named as text become method calls on Silk desktop objects. startSilk launches the
 * browser through a base state and then calls setBase, which builds baseExpression; every later
 * lookup appends a find call to that expression. The boolean-flag executeAction maps a generic
 * action name onto the low-level executeAction, receiveAction or a helper. It retries up to
 * cv_testingTries times and records a final failure in cv_onError, which makes later steps skip.
 * Found objects pass from one interpreter call to the next through the static exec field, so these
 * calls depend on running in sequence.
 */
package com.quadevio;

import bsh.EvalError;
import bsh.Interpreter;

import com.borland.silktest.jtf.BrowserBaseState;
import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.common.BrowserType;
import com.borland.silktest.jtf.common.ObjectNotFoundException;
import com.borland.silktest.jtf.common.XBrowserSynchronizationMode;
import com.borland.silktest.jtf.xbrowser.BrowserApplication;
import com.borland.silktest.jtf.xbrowser.BrowserWindow;
import com.borland.silktest.jtf.xbrowser.DomElement;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * Tool Class responsible for implementing base methods using the jar of the
 * tool.
 */
public class EFASilk extends EFA {

	final static Logger logger = Logger.getLogger(EFASilk.class);

	/**
	 * Holds the result of the last low-level executeAction evaluation; the shown code only writes
	 * it.
	 */
	Object executor;

	/**
	 * Root of every lookup script; it names the static desktop field by its full path so that a
	 * fresh Interpreter can reach it. setBase rebuilds it.
	 */
	String baseExpression = "com.quadevio.EFASilk.desktop";
	String baseExpressionType = "com.borland.silktest.jtf.xbrowser.";
	/**
	 * Set by startSilk; the deleteCookies action clears the cache only when this equals "IE".
	 */
	String browserType;
	/**
	 * Static so that BeanShell scripts can reach it as com.quadevio.EFASilk.desktop without being
	 * handed an instance.
	 */
	public static Desktop desktop = new Desktop();
	public BrowserApplication browserApplication;
	/**
	 * Hands the object a BeanShell find returned to the next script, which reads it back by
	 * casting com.quadevio.EFASilk.exec. Being static, it is shared by all instances and overwritten
	 * by each lookup.
	 */
	public static Object exec;
	public BrowserWindow browserWindow;
	/**
	 * The locator path last passed to setBase; the BrowserApplication branch of executeAction
	 * looks up windows[0] directly from the desktop.
	 */
	private String[] windows;

	/**
	 * Method to start a new Object Browser.
	 * 
	 * @param browser
	 *            Variable that contains the browser that will be initiated.
	 */
	public void startSilk(String browser) {
		// A browser name other than IE, CHROME or FIREFOX matches no case below, so no browser
		// type is set on this base state.
		BrowserBaseState base = new BrowserBaseState();

		browserType = browser;
		EFA.browser = browser;

		switch (browser) {
		case "IE":
			base.setBrowserType(BrowserType.InternetExplorer);
			break;
		case "CHROME":
			base.setBrowserType(BrowserType.GoogleChrome);
			break;
		case "FIREFOX":
			base.setBrowserType(BrowserType.Firefox);
			break;
		}

		// Runs the base state before anything is looked up, so the application exists when the
		// finds below run.
		desktop.executeBaseState(base);

		// Makes baseExpression desktop.find("//BrowserApplication").find("//BrowserWindow"), the
		// root that later locators are resolved under.
		setBase(new String[] { "//BrowserApplication", "//BrowserWindow" });

		desktop.setOption("OPT_XBROWSER_SYNC_MODE",
				XBrowserSynchronizationMode.HTML);

		((BrowserApplication) desktop.find("//BrowserApplication"))
				.maximize();
	}

	/**
	 * Method to execute the actions that do not return anything.
	 * 
	 * @param action
	 *            Variable that contains action to be executed.
	 * @param type
	 *            Variable that contains the type of element.
	 * @param locator
	 *            Variable that contains the locator of the element.
	 * @param attributes
	 *            Variable that contains the attribute to be written.
	 * @throws EvalError
	 */

	public void executeAction(String action, String type, String locator, String[] attributes) throws EvalError {

		// Attributes become a single quoted literal, or an empty string, which gives a call with
		// no arguments.
		String attribute = attToString(attributes);
		String base = "";
		String objectType = "";
		// There are three cases. BrowserApplication finds windows[0] from the desktop, an empty
		// type calls the action on the base window itself, and any other type finds the locator
		// under baseExpression.
		if (type.equals("BrowserApplication")) {
			exec = (new Interpreter()).eval("com.quadevio.EFASilk.desktop.find(\"" + windows[0] + "\")");
			base = "((com.borland.silktest.jtf.xbrowser.BrowserApplication)com.quadevio.EFASilk.exec).";
		} else if (type.equals("")) {
			base = baseExpression + ".";
		} else {
			exec = (new Interpreter()).eval(baseExpression + ".find(\"" + locator + "\");");
			// Turns the runtime class text "class a.b.C" into "a.b.C", so the next script can cast
			// exec to its real type and call methods of that type.
			objectType = exec.getClass().toString().replace("class ", "");
			base = "((" + objectType + ")com.quadevio.EFASilk.exec).";
		}
		// For example, action "click" with no attributes evaluates
		// "((a.b.C)com.quadevio.EFASilk.exec).click();" against the object just stored in exec.
		executor = (new Interpreter()).eval(base + action + "(" + attribute + ");");
	}

	/**
	 * Method to execute the actions that return information/data.
	 * 
	 * @param action
	 *            The action that will be evaluated as a BeanShell call using
	 *            the attributes given.
	 * @param locator
	 *            Variable that contains the locator of the object
	 * @param attributes
	 *            The attributes that will be given according to the action
	 * @return Returns the information gotten using the action
	 */
	public String receiveAction(String action, String type, String locator, String[] attributes) throws EvalError {

		String attribute = attToString(attributes);
		String base = "";
		String objectType = "";
		// Unlike executeAction, there is no BrowserApplication branch here; any non-empty type
		// looks up the locator under baseExpression.
		if (!type.equals("")) {
			exec = (new Interpreter()).eval(baseExpression + ".find(\"" + locator + "\");");
			objectType = exec.getClass().toString().replace("class ", "");
			base = "((" + objectType + ")com.quadevio.EFASilk.exec).";
		} else {
			base = baseExpression + ".";
		}
		return (new Interpreter()).eval(base + action + "(" + attribute + ");").toString();
	}

	public void setBase(String[] expression) {
		windows = expression;
		baseExpression = "com.quadevio.EFASilk.desktop";
		// An empty array still yields the default application and window chain. Otherwise each
		// entry adds one find, e.g. {"//A", "//B"} gives desktop.find("//A").find("//B").
		if (expression.length == 0) {
			baseExpression += ".find(\"//BrowserApplication\").find(\"//BrowserWindow\")";
		}
		for (String ex : expression) {
			baseExpression += ".find(\"" + ex + "\")";
		}
	}

	/**
	 * Method to verify if an object exists in the Screen
	 * 
	 * @param action
	 *            isElementPresent
	 * @param locator
	 *            Object locator to be checked
	 * @param attributes
	 *            array of attributes (not used on this method)
	 * @return true if the object was found
	 */
	public boolean isElementPresent(String action, String type, String locator,
			String[] attributes) {
		// Any exception from the lookup, including an object not being found, is reported as
		// absence.
		try {
			(new Interpreter()).eval(baseExpression + ".find(\"" + locator
					+ "\");").toString();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isVisible(String action, String type, String locator,
			String[] attributes) throws EvalError {
		try {
			// A failed cast, a lookup error or a non-boolean result all fall through to false.
			return (Boolean) (new Interpreter()).eval(baseExpression
					+ ".find(\"" + locator + "\").isVisible();");
		} catch (Exception e) {
			return false;
		}
	}

	public boolean waitForElement(String action, String type, String locator, String[] attributes, int wait)
			throws EvalError {

		// Runs wait + 1 attempts, e.g. 11 finds for wait 10, and adds no delay of its own between
		// them, so wait counts tries.
		for (int i = 0; i <= wait; i++) {
			try {
				(new Interpreter()).eval(baseExpression + ".find(\"" + locator + "\");").toString();
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	public Object executeAction(String action, String type, String locator, String[] attributes,
			boolean handlerActions) {
		// Once an earlier step has set cv_onError, this step is only logged with result code 4 and
		// skipped, returning "".
		if (cv_onError != "") {
			cs_efaLogTest(4, action, locator, attributes, "00:00:00", type);
			return "";
		}
		Boolean isStepError = false;
		int testResult = 0;
		String attString = "";
		attString = attToString(attributes);
		Object output = "";
		Date caseTime = new Date();
		Date caseTimeCurrent = new Date();
		caseTime.setTime(System.currentTimeMillis());
		// Each attempt runs the switch once; the break after the switch leaves the loop on the
		// first attempt that throws nothing.
		for (int i = 0; i < cv_testingTries; i++) {
			try {

				// Maps generic action names onto Silk method names, e.g. "hover" to moveMouse and
				// "clear" to clearText; an unknown name matches no case and counts as success.
				switch (action) {
				case "click":
					executeAction("click", "BrowserObject", locator, new String[0]);
					break;
				case "doubleClick":
					executeAction("doubleClick", "BrowserObject", locator, new String[0]);
					break;
				case "dragAndDrop":
					dragAndDrop(type, locator);
					break;
				case "focus":
					executeAction("setFocus", "BrowserObject", locator, new String[0]);
					break;
				case "hover":
					executeAction("moveMouse", "BrowserObject", locator, new String[0]);
					break;
				case "clear":
					executeAction("clearText", "BrowserObject", locator, new String[0]);
					break;
				case "sendKeys":
					executeAction("typeKeys", "BrowserObject", locator, attributes);
					break;
				case "jsExecuteScript":
					executeAction("executeJavaScript", "BrowserObject", locator, attributes);
					break;
				// The asynchronous variant uses the same executeJavaScript call as the synchronous
				// one.
				case "jsExecuteASyncScript":
					executeAction("executeJavaScript", "BrowserObject", locator, attributes);
					break;
				case "getAttribute":
					output = receiveAction("getDomAttribute", "BrowserObject", locator, attributes);
					break;
				case "getText":
					output = receiveAction("getText", "BrowserObject", locator, new String[0]);
					break;
				case "count":
					output = countElements(locator);
					break;
				case "isElementPresent":
					output = isElementPresent(action, type, locator, attributes);
					break;
				case "isDisplayed":
					output = Boolean.parseBoolean(receiveAction("isVisible", "BrowserObject", locator, new String[0]));
					break;
				case "selectByIndex":
					// The index goes into the script unquoted, so BeanShell reads it as a number
					// rather than a string.
					selectByIndex(action, type, locator, attributes[0]);
					break;
				case "selectByValue":
					executeAction("select", "BrowserObject", locator, attributes);
					break;
				case "selectByVisibleText":
					executeAction("select", "BrowserObject", locator, attributes);
					break;
				case "waitForElementPresent":
					if (attString.isEmpty()) {
						// With no attributes the wait defaults to 10; otherwise attributes[0] must
						// parse as an int, or the attempt fails.
						output = String.valueOf(waitForElement(new Element(type, locator, ""), 10));
					} else {
						output = String.valueOf(waitForElement(new Element(type, locator, ""), Integer.parseInt(attributes[0])));
					}
					break;
				case "waitForPageToLoad":
					if (attString.isEmpty()) {
						output = String.valueOf(waitForPageToLoad(10));
					} else {
						output = String.valueOf(waitForPageToLoad(Integer.parseInt(attributes[0])));
					}
					break;
				case "refresh":
					executeAction("reload", "", locator, new String[0]);
					break;
				case "switchToContent":
					// Unsupported actions throw, so they go through the retries and then the error
					// path like any other failure.
					throw new Exception("The Action switchToContent doesn't exist in Silk4J");
				case "switchToFrame":
					throw new Exception("The Action switchToFrame doesn't exist in Silk4J");
				case "switchToParentFrame":
					throw new Exception("The Action switchToParentFrame doesn't exist in Silk4J");
				case "alertIsPresent":
					output = isAlertPresent();
					break;
				case "alertGetMessage":
					output = receiveAction("getAlertText", "", locator, new String[0]);
					break;
				case "alertConfirmationMessage":
					// The accept-or-dismiss choice comes from the type argument, not from
					// attributes: "true" accepts, and any other text dismisses.
					alertConfirmation(Boolean.parseBoolean(type));
					break;
				case "getPageSource":
					output = receiveAction("getText", "", locator, new String[0]);
					break;
				case "navigate":
					// Quotes are stripped from the address because attToString wraps the value in
					// its own quotes.
					executeAction("navigate", "", locator, new String[] { attributes[0].replace("\"", "") });
					break;
				case "deleteCookies":
					// Only IE gets its cache cleared; for other browsers this action does nothing
					// and succeeds.
					if (browserType.equals("IE")) {
						executeAction("clearCache", "BrowserApplication", locator, new String[0]);
					}
					break;
				case "switchToWindow":
					// Here type carries the window locator, which switchWindow places inside the
					// BrowserApplication predicate.
					switchWindow(type);
					break;
				case "closeWindow":
					executeAction("close", "BrowserApplication", locator, new String[0]);
					break;
				}
				break;

			} catch (Exception e) {
				logger.info("Error:" + (i + 1) + " - " + e.getMessage());
				try {
					// Pauses one second after each failed attempt before retrying.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
				// Only the last failed attempt is judged. When HandlerError accepts the error, the
				// loop ends with result 0. Otherwise cv_onError is set, e.g. action click, type
				// "a.b.Link", locator "x" and 3 recorded steps give: Error on click "Link=x" |
				// Step 4.
				if (i == cv_testingTries - 1) {
					if (handlerActions) {
						isStepError = HandlerError.evaluateError(new String[] { action, type, locator, attString },
								cv_stepListInfo);
						if (isStepError) {
							break;
						} else {
							testResult = 1;
							cv_onError = "Error on " + action + " \""
									+ type.substring(type.lastIndexOf(".") + 1) + "=" + locator + "\"" + " | Step "
									+ String.valueOf(cv_stepList.size() + 1);
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e.printStackTrace(pw);
							logger.error(sw.toString());
						}
					} else {
						testResult = 1;
						cv_onError = "Error on " + action + " \""
								+ type.substring(type.lastIndexOf(".") + 1) + "=" + locator + "\"" + " | Step "
								+ String.valueOf(cv_stepList.size() + 1);
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						logger.error(sw.toString());
					}
				}
			}
		}

		// The step is logged with its elapsed time only when handlerActions is true; calls without
		// it leave logging to the caller.
		if (handlerActions) {
			caseTimeCurrent.setTime(System.currentTimeMillis());
			cs_efaLogTest(testResult, action, locator, attributes, cf_getDiffTime(caseTime, caseTimeCurrent), type);
		}
		return output;

	}

	/**
	 * The dragAndDrop action passes its type argument as locatorOrigin, so type holds the origin
	 * locator. The mouse is pressed on the origin and released on the destination.
	 */
	protected void dragAndDrop(String locatorOrigin, String locatorDestination) throws EvalError {
		exec = (new Interpreter()).eval(baseExpression + ".find(\"" + locatorOrigin + "\")");
		((DomElement) exec).pressMouse(1);
		String objectType = exec.getClass().toString().replace("class ", "");
		String base = "((com.borland.silktest.jtf.xbrowser.BrowserObject) ((" + objectType + ")com.quadevio.EFASilk.exec)";
		(new Interpreter()).eval(base + ").pressMouse(1);");

		exec = (new Interpreter()).eval(baseExpression + ".find(\"" + locatorDestination + "\")");
		objectType = exec.getClass().toString().replace("class ", "");
		base = "((com.borland.silktest.jtf.xbrowser.BrowserObject) ((" + objectType + ")com.quadevio.EFASilk.exec)";
		(new Interpreter()).eval(base + ").releaseMouse(1);");

		// Waits two seconds after the release before returning.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			logger.error(sw.toString());
		}

	}

	private void switchWindow(String locator) {

		// For example, locator "x" gives the chain "//BrowserApplication[x]" then
		// "//BrowserWindow" for all later lookups.
		setBase(new String[] { "//BrowserApplication[" + locator + "]", "//BrowserWindow" });
	}

	private void selectByIndex(String action, String type, String locator,
			String index) throws EvalError {
		exec = (new Interpreter()).eval(baseExpression + ".find(\"" + locator
				+ "\");");
		String objectType = exec.getClass().toString().replace("class ", "");
		String base = "((" + objectType + ")com.quadevio.EFASilk.exec).";
		(new Interpreter()).eval(base + "select(" + index + ");");
	}

	protected String countElements(String locator) {
		try {
			// Counts matches with findAll(...).size(); a script error gives "0".
			return String.valueOf((new Interpreter())
					.eval(baseExpression + ".findAll(\"" + locator
							+ "\").size();"));
		} catch (EvalError e) {
			return "0";
		}
	}

	protected void alertConfirmation(boolean confirmation) throws EvalError {
		String base = baseExpression + ".";
		if (confirmation) {
			(new Interpreter()).eval(base + "acceptAlert();");
		} else {
			(new Interpreter()).eval(base + "dismissAlert();");
		}
	}

	protected void getScreenshot(String path) throws Exception {
		File filename = new File(path);
		String name = filename.getName();
		// Takes the parent folder by removing the file name from the path and creates it if
		// needed. The capture covers the screen size that Toolkit reports.
		File file = new File(path.replace(name, ""));
		if (!file.exists())
			file.mkdirs();
		BufferedImage image = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		ImageIO.write(image, "png", new File(path));
	}

	protected boolean waitForObject(String objectID, int milliSeconds) {
		try {
			(new Interpreter()).eval(baseExpression + ".waitForObject(\"" + objectID + "\", " + milliSeconds + ");");
			return true;
		} catch (EvalError e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			logger.error(sw.toString());
			return false;
		} catch (ObjectNotFoundException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			logger.error(sw.toString());
			return false;
		}
	}

	protected boolean waitPageToLoad(int milliSeconds) {
		try {
			// Checks from the default application rather than baseExpression, so it ignores any
			// window chosen through switchWindow.
			String base = "com.quadevio.EFASilk.desktop"
					+ ".find(\"//BrowserApplication\")";
			(new Interpreter()).eval(base + ".waitForObject(\"//BrowserWindow\", " + milliSeconds + ");");
			return true;
		} catch (EvalError e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			logger.error(sw.toString());
			return false;
		} catch (ObjectNotFoundException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			logger.error(sw.toString());
			return false;
		}
	}

	protected boolean isAlertPresent() {
		try {
			String output = String.valueOf((new Interpreter())
					.eval(baseExpression + ".isAlertPresent();"));
			// The result is turned into text and parsed, so anything other than "true" gives
			// false.
			return Boolean.parseBoolean(output);
		} catch (EvalError e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			logger.error(sw.toString());
			return false;
		}

	}

	private void clearCache() throws EvalError {
		exec = (new Interpreter())
				.eval("com.quadevio.EFASilk.desktop.find(\"//BrowserApplication\")");
		String base = "((com.borland.silktest.jtf.xbrowser.BrowserApplication)com.quadevio.EFASilk.exec).";
		(new Interpreter()).eval(base + "clearCache();");
	}

	protected void switchBrowser(String type) {
		EFASilk efaTool = (EFASilk) EFA.efaTool;
		((BrowserApplication) desktop.find("//BrowserApplication")).close();
		startSilk(type);
	}

	/**
	 * Joins attributes with ", " inside one pair of quotes, e.g. {"a","b"} gives "a, b" as a
	 * single literal. An empty array gives an empty string, so the call has no arguments;
	 * backslashes and quotes inside values are escaped for the literal.
	 */
	private String attToString(String[] cv_attributes) {
		String output = "";
		for (int i = 0; i < cv_attributes.length; i++) {
			if (i != 0) {
				output += ", ";
			}
			output += cv_attributes[i];
		}
		if (cv_attributes.length >= 1) {
			output = "\"" + output.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		}
		return output;
	}

}
