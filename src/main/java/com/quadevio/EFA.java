package com.quadevio;

import com.quadevio.data.DataCSV;
import com.quadevio.integration.QCConnect;
import com.quadevio.integration.Testlink;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.TopLevelObject;
import com.hp.lft.sdk.sap.gui.GuiSession;
import com.hp.lft.sdk.sap.gui.SapFunctionKey;
import com.hp.lft.sdk.sap.gui.Window;
import com.hp.lft.sdk.te.Area;
import com.hp.lft.sdk.te.Screen;

import java.awt.AWTException;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.log4j.Logger;
import org.junit.Assert;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Proxy;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * Interface used to make calls to different specific automation tools 
 * @see EFASelenium 
 */
public class EFA {
	/**Logger using log4j config file inside resources folder*/
	final static Logger logger = Logger.getLogger(EFA.class);
	
	/**Basic command for list process running */
	private static final String TASKLIST = "tasklist";
	/**Basic command for kill process running*/
	private static final String KILL = "taskkill /F /IM ";
	/**Object used to build a step report*/
	private static List<String> stepReport = new ArrayList<String>();
	/**Initial timer of each step report*/
	private static long stepReportExecutionTimeStart = 0;
	/**Finalizer timer of each step report*/
	private static long stepReportExecutionTimeStop = 0;
	/**Initial date of the first step report*/
	private static Date initialTime = new Date();
	/**Final date of the last step report*/
	private static Date finalTime;
	/**Object for the session during a SAP execution*/
	public static GuiSession sapSession;
	/**Variable for last caps used*/
	public static DesiredCapabilities oldCapabilities = null;
	/**Variable for excel control*/
	public static Data data;
	/**Object for current selenium remote web driver*/
	public static RemoteWebDriver cv_driver;
	/**Last error detected*/
	public static String cv_onError = "";
	/**Object for actions in web execution*/
	public static Actions actions;
	/**Set flag for the use of evidence, if it is true the evidences will be generated after each step*/
	public static boolean evidenceEnabled = true;
	/**Execution stack trace of the last error detected*/
	public static String stackTrace = "";
	/**Object for capabilities during a Selenium execution*/
	public static DesiredCapabilities capabilities;
	/**Object for proxy control during a Selenium execution*/
	protected static Proxy proxy = null;
	/**Path of where the evidences will be stored*/
	protected static String cv_pathEvidence = "";
	/**Count of the current evidence*/
	protected static int cv_stepEvidence = 1;
	/**Full step list of current execution*/
	protected static ArrayList<String[]> cv_stepList = new ArrayList<String[]>();
	/**Info step list of current execution*/
	protected static ArrayList<String[]> cv_stepListInfo = new ArrayList<String[]>();
	/**Number of cv_testingTries to define the timeout of the commands*/
	protected static int cv_testingTries = 10;
	/**Current browser of execution*/
	protected static String browser;
	/**Current instance of the automation tool that is being used*/
	public static Object efaTool;
	/**Define the current automation tool that is being used*/
	public static String automationTool;
	/**Enum for use of different automation tools*/
	public static Enum<?> autoTool;
	/**String containg the image format of the evidences taken by the automation tool*/
	public static String formatEvidence;
	/**String containg the quality  value of the evidences taken by the automation tool*/
	public static String qualityEvidence;

	/**Object for QC connection*/
	public static QCConnect qCConnect = new QCConnect();

	/**
	 * Define the current automation tool and start the desired tool
	 * @throws Exception
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	public static void cs_startTool(String cv_browser, Enum<?> tool) throws Exception {
		autoTool = tool;

		// Any enum is mapped onto AutomationTools by its name. A constant with no same-named
		// AutomationTools entry makes valueOf throw IllegalArgumentException.
		switch (AutomationTools.valueOf(tool.name())) {
		case LeanFT:
			efaTool = new EFALeanFT();
			((EFALeanFT) efaTool).startLeanFT(cv_browser);
			break;
		case SilkTest:
			efaTool = new EFASilk();
			((EFASilk) efaTool).startSilk(System.getProperty("platform").split("-")[1].toUpperCase());
			break;
		case Selenium:
			efaTool = new EFASelenium();
			((EFASelenium) efaTool).startSelenium(cv_browser);
			// The driver is copied into the static field so that the screenshot and finishDriver
			// code can reach it without casting efaTool.
			cv_driver = ((EFASelenium) efaTool).cv_driver;
			break;
		default:
			break;	
		}

		// The start time is reset here; finishExecution measures the total duration from this
		// point.
		initialTime.setTime(System.currentTimeMillis());
	}

	/**
	 * Define the current automation tool and start the desired tool
	 * @throws MalformedURLException
	 */
	@Deprecated
	@SuppressWarnings("static-access")
	public static void cs_startSelenium(String cv_browser) throws MalformedURLException {

		// A missing property falls back to Selenium. "LFT" and unknown values leave efaTool and
		// autoTool as they were.
		automationTool = System.getProperty("automationTool");
		
		if(automationTool == null){
			automationTool = "Selenium";
		}
		
		switch (automationTool) {
		case "LFT":
			break;
		case "Silk":
			autoTool = AutomationTools.SilkTest;

			efaTool = new EFASilk();
			((EFASilk) efaTool).startSilk(System.getProperty("platform").split("-")[1].toUpperCase());
			break;
		case "Selenium":
			autoTool = AutomationTools.Selenium;
			
			efaTool = new EFASelenium();
			((EFASelenium) efaTool).startSelenium(cv_browser);
			cv_driver = ((EFASelenium) efaTool).cv_driver;
			break;
		default:
			break;	
		}


	}
	
	/**
	 * Execute the desired action in the automation tool that is being used. It
	 * may call a specific execution (Selenium, LeanFT or Silk)
	 * 
	 * @param cv_action
	 *            action to be made
	 * @param cv_locator
	 *            locator of the desired object
	 * @param cv_attributes
	 *            attributes/arguments sent to the action
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void cs_executeAction(String cv_action, String cv_type, String cv_locator,
			String cv_objectType, String[] cv_attributes, boolean onHandlerError) {

		// autoTool must have been set by a start method before this; a null autoTool throws here
		// and in every other dispatch below.
		switch (AutomationTools.valueOf(autoTool.name())) {
		case LeanFT:
			((EFALeanFT) efaTool).executeAction(cv_action, cv_type, cv_objectType, cv_locator, cv_attributes, onHandlerError);
			break;
		case SilkTest:
			((EFASilk) efaTool).executeAction(cv_action, cv_type, cv_locator, cv_attributes, onHandlerError);
			break;
		case Selenium:
			 ((EFASelenium) efaTool).executeAction(cv_action, "org.openqa.selenium.By." + cv_type, cv_locator, cv_attributes, onHandlerError);
			break;
		default:
			break;	
		}
	}
	
	public static void cs_executeAction(String cv_action, String cv_type, String cv_locator, String[] cv_attributes, boolean onHandlerError) {
		cs_executeAction(cv_action, cv_type, cv_locator, "", cv_attributes, onHandlerError);
	}
	
	/**
	 * Execute the desired action
	 * @param action action to be made
	 * @param element element to suffer the desired action
	 */
	public static void cs_executeAction(String action, Element element){
		
		// Element-based calls default to onHandlerError true.
		cs_executeAction(action, element, new String[0], true);
	
	}
	/**
	 * Execute the desired action in the automation tool that is being used. It
	 * may call a specific execution (Selenium, LeanFT or Silk)
	 * 
	 * @param cv_action
	 *            action to be made
	 * @param element
	 *            the desired object
	 * @param cv_attributes
	 *            attributes/arguments sent to the action
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void cs_executeAction(String cv_action, Element element, String[] cv_attributes, boolean onHandlerError){
		switch (AutomationTools.valueOf(autoTool.name())) {
		case LeanFT:
			((EFALeanFT) efaTool).executeAction(cv_action, element, cv_attributes);			
			break;
		case SilkTest:
			((EFASilk) efaTool).executeAction(cv_action, element.getBy(), element.getValue(), cv_attributes, onHandlerError);
			break;
		case Selenium:
			((EFASelenium) efaTool).executeAction(cv_action, "org.openqa.selenium.By." + element.getBy(), element.getValue(), cv_attributes, onHandlerError);
			break;
		default:
			break;	
		}
	}
	
	/**
	 * Execute the desired action
	 * @param action action to be made
	 * @param element element to suffer the desired action
	 * @param attributes attributes to be used by the action
	 */
	public static void cs_executeAction(String action, Element element, String[] attributes){
		cs_executeAction(action, element, attributes, true);
	}
	
	/**
	 * Execute the desired action
	 * @param action action to be made
	 * @param type type of the locator
	 * @param locator locator of the element
	 * @param attributes attributes to be used by the action
	 */
	public static void cs_executeAction(String action, String type, String locator, String[] attributes){
		cs_executeAction(action, type, locator, attributes, true);
	}
	
	/**
	 * Execute the desired action in the automation tool that is being used. It
	 * may call a specific execution (Selenium, LeanFT or Silk)
	 * 
	 * @param cv_action
	 *            action to be made
	 * @param cv_locator
	 *            locator of the desired object
	 * @param cv_attributes
	 *            attributes/arguments sent to the action
	 * @return cv_output the expected output
	 */
	@SuppressWarnings("rawtypes")
	public static String cf_receiveAction(String cv_action, String cv_type, String cv_locator,
			String cv_objectType, String[] cv_attributes, boolean onHandlerError){
		switch (AutomationTools.valueOf(autoTool.name())) {
		case LeanFT:
			// String.valueOf turns a null result from LeanFT into the text "null".
			return String.valueOf(((EFALeanFT) efaTool).executeAction(cv_action, cv_type, cv_objectType, cv_locator, cv_attributes, onHandlerError));
		case SilkTest:
				return String.valueOf(((EFASilk) efaTool).executeAction(cv_action, cv_type, cv_locator, cv_attributes, onHandlerError));
		case Selenium:
			return ((EFASelenium) efaTool).receiveAction(cv_action, "org.openqa.selenium.By." + cv_type, cv_locator, cv_attributes, onHandlerError);
		default:
			break;	
		}
		return "";
	}
	
	/**
	 * Receives the output of an action
	 * @param action action to be made
	 * @param element element to suffer the desired action
	 * @param attributes attributes to be used by the action
	 * @return cv_output the expected output
	 */
	public static String cf_receiveAction(String action, Element element, String[] attributes){
		return cf_receiveAction(action, element, attributes, true);
	}
	
	/**
	 * Execute the desired action in the automation tool that is being used. It
	 * may call a specific execution (Selenium, LeanFT or Silk)
	 * 
	 * @param cv_action
	 *            action to be made
	 * @param element
	 *            the desired object
	 * @param cv_attributes
	 *            attributes/arguments sent to the action
	 * @return cv_output the expected output
	 */
	@SuppressWarnings({  "rawtypes" })
	private static String cf_receiveAction(String cv_action, Element element, String[] cv_attributes, boolean onHandlerError){
		String cv_output = "";
		String cv_type = element.getBy();
		String cv_locator = element.getValue();
		switch (AutomationTools.valueOf(autoTool.name())) {
		case LeanFT:
			cv_output = String.valueOf(((EFALeanFT) efaTool).executeAction(cv_action, element, cv_attributes));
			break;
		case SilkTest:
		  	cv_output = String.valueOf(((EFASilk) efaTool).executeAction(cv_action, cv_type, cv_locator, cv_attributes, onHandlerError));
			break;
		case Selenium:
			 cv_output = ((EFASelenium) efaTool).receiveAction(cv_action, "org.openqa.selenium.By." + cv_type, cv_locator, cv_attributes, onHandlerError);
			break;
		default:
			break;	
		}

		return cv_output;
	}
	
	/**
	 * Receives the output of an action
	 * @param action action to be made
	 * @param type type of the locator
	 * @param locator locator of the element
	 * @param attributes attributes to be used by the action
	 * @return cv_output the expected output
	 */
	public static String cf_receiveAction(String action, String type, String locator, String[] attributes){
		return cf_receiveAction(action, type, locator, "", attributes, true);
	}
	
	/**
	 * Get the error message
	 * 
	 * @return cv_onError the current error message
	 */
	public static String getErrorMessage() {
		return cv_onError;
	}

	/**
	 * Reset the error message
	 */
	public static void clearErrorMessage() {
		cv_onError = "";
	}
	
	/**
	 * Get the current Browser
	 * 
	 * @return Browser
	 */
	public static String getBrowser() {
		return browser;
	}
	
	/**
	 * Execute an action 
	 * @param action action to be executed
	 * @param interaction object that will suffer the action
	 * @param content1 first content, to be used by the object during the action
	 * @param content2 second content, to be used by the object during the action
	 * @return the result of the action
	 * @throws Exception
	 */
	public static Object executeAction(Enum<?> action, Object interaction, Object content1,Object content2) throws Exception {
		return executeAction(action, interaction, new String[]{String.valueOf(content1), String.valueOf(content2)});
	}
	
	/**
	 * Execute an action 
	 * @param action action to be executed
	 * @param interaction object that will suffer the action
	 * @param content1 first content, to be used by the object during the action
	 * @param content2 second content, to be used by the object during the action
	 * @param content3 third content, to be used by the object during the action
	 * @return the result of the action
	 * @throws Exception
	 */
	public static Object executeAction(Enum<?> action, Object interaction, Object content1,Object content2, Object content3) throws Exception {
		return executeAction(action, interaction, new String[]{String.valueOf(content1), String.valueOf(content2), String.valueOf(content3)});
	}
	
	/**
	 * Execute an action 
	 * @param action action to be executed
	 * @param interaction object that will suffer the action
	 * @param content content, to be used by the object during the action
	 * @return the result of the action
	 * @throws Exception
	 */
	public static Object executeAction(Enum<?> action, Object interaction, Object content) throws Exception {
		 
		// Only Action constants are dispatched; any other enum falls through and returns null.
		if(action.getClass() == Action.class){ 
			switch (Action.valueOf(action.name())) {
			case Navigate:
				cs_executeAction("navigate", "org.openqa.selenium.By.", "", new String[]{"\""+(String) interaction+"\""});
				break;
			case ClearSession:
				// Only the first segment of "platform" is checked; only WEB deletes cookies, and
				// every other platform makes ClearSession a no-op.
				switch(System.getProperty("platform").split("-")[0].toUpperCase()){
					case "WEB":
						executeAction(Action.DeleteAllCookies, null);
						break;
					default:
						break;
				}
				break;
			case AlertGetMessage:
				return alertGetMessage((Boolean) interaction);
			case AlertConfirmationMessage:
				alertConfirmationMessage((Boolean) interaction);
				break;
			case AlertIsPresent:
				return alertIsPresent();
			case Back:
				cs_executeAction("back","","",new String[0]);
				break;
			case GetPageSource:
				return cf_receiveAction("getPageSource","","",new String[0]);
			case IsElementPresent:
		    	return Boolean.valueOf(cf_receiveAction("isElementPresent", (Element) interaction, new String[0]));
		    case Count:
		    	return countElement((Element) interaction);
			case SwitchToFrame:
		    	switchToFrame(interaction);
		    	break;
			case SwitchToContent:
		    	return cf_receiveAction("switchToContent", new Element("",""), new String[0]);
			case GetAttribute:
				return cf_receiveAction("getAttribute", (Element) interaction, new String[]{String.valueOf(content)});
			case DeleteAllCookies:
				cs_executeAction("deleteCookies", "", "", new String[0]);
				break;
			case GetText:
				// The class name is compared as text, so only an object whose class is exactly
				// Area takes this branch; subclasses go to the Element cast.
				if(interaction.getClass().toString().equals("class com.hp.lft.sdk.te.Area")){
					return String.valueOf(EFALeanFT.getAreaText((Area) interaction));
				}else{
					return cf_receiveAction("getText", (Element) interaction, new String[0]);
				}
			case IsDisplayed:
		    	return isDisplayed((Element) interaction);
			case WaitForElementPresent:
				// With no content the wait lasts 10; otherwise content must be an Integer, since
				// the cast to int unboxes it.
				if(content == null){
					return waitForElement((Element) interaction, 10);
				}else{
					return waitForElement((Element)interaction, (int) content);
				}
			case JSExecuteScript:
				return cf_receiveAction("jsExecuteScript", (Element)interaction, new String[]{String.valueOf(content)});
			case JSExecuteASyncScript:
				return cf_receiveAction("jsExecuteASyncScript", (Element)interaction, new String[]{String.valueOf(content)});
			case SwitchToParentFrame:
				return cf_receiveAction("switchToParentFrame","",String.valueOf(interaction),new String[0]);
			case WaitForPageToLoad:
				// This action reads its timeout from interaction, not from content. "" means 10,
				// any other value must be an Integer, and null throws.
				if(interaction.equals("")){
					return waitForPageToLoad(10);
				}else{
					return waitForPageToLoad((Integer) interaction);
				}
			case Click:
				cs_executeAction("click", (Element) interaction);
				break;
			case SelectByVisibleText:
				cs_executeAction("selectByVisibleText", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case SelectByIndex:
				cs_executeAction("selectByIndex", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case SelectByValue:
				cs_executeAction("selectByValue", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case Hover:
				cs_executeAction("hover", (Element) interaction);
				break;
			case ContextClick:
				cs_executeAction("contextClick", (Element) interaction,new String[0]);
				break;
			case ClickAndHold:
				cs_executeAction("clickAndHold", (Element) interaction,new String[0]);
				break;
			case DoubleClick:
				cs_executeAction("doubleClick", (Element) interaction, new String[0]);
				break;
			case SetCursor:
				cs_executeAction("click", (Element) interaction);
				break;
			case SetCursorPosition:
				cs_executeAction("setCursorPosition", new Element("",""), new String[]{String.valueOf(interaction),String.valueOf(content)});
				break;
			case WaitForText:
				// Without content, 500 is passed as the second argument.
				if(content != null){
					return cf_receiveAction("waitForText", new Element("",""), new String[]{String.valueOf(interaction),String.valueOf(content)});
				}else{
					return cf_receiveAction("waitForText", new Element("",""), new String[]{String.valueOf(interaction),String.valueOf(500)});
				}	
				
			case Clear:
				cs_executeAction("clear", (Element) interaction);
				break;
			case SendTEKeys:
				cs_executeAction("sendTEKeys", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case SendKeys:
				cs_executeAction("sendKeys", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case SendKeysVerify:
				cs_executeAction("sendKeysVerify", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case SetValue:
				cs_executeAction("setValue", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case Swipe:
				// Swipe requires interaction to be a String[]; it is passed on unchanged as the
				// attribute list.
				cs_executeAction("swipe", "","", (String[]) interaction);
				break;
			case SwitchToWindow:
				if (interaction instanceof String) {
					cs_executeAction("switchToWindow", String.valueOf(interaction), "", new String[0]);
				} else if (interaction instanceof Element) {
					cs_executeAction("switchToWindow", (Element) interaction, new String[0]);
				}
				break;
			case Focus:
				cs_executeAction("focus", (Element) interaction,new String[0]);
				break;
			case CloseWindow:
				cs_executeAction("closeWindow", "","",new String[0]);
				break;
			case DragAndDrop:
				dragAndDrop(interaction, content);
				break;
			case SelectTabByIndex:
				cs_executeAction("selectTabByIndex", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case SelectTabByText:
				cs_executeAction("selectTabByText", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case SelectRowTable:
				cs_executeAction("selectRowTable", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case SelectCellTable:
				cs_executeAction("selectCellTable", (Element) interaction, new String[]{String.valueOf(content)});
				break;
			case GetTransaction:
				// The SAP window actions cast efaTool to EFALeanFT, so they work only under
				// LeanFT; content must be a SapFunctionKey or null.
				return ((EFALeanFT) efaTool).executeActionWindow("getTransaction",(Element) interaction, (SapFunctionKey) content,true);	
			case GetActiveWindow:
				return ((EFALeanFT) efaTool).executeActionWindow("getActiveWindow",(Element) interaction, (SapFunctionKey) content,true);	
			case SendKey:
				((EFALeanFT) efaTool).executeActionWindow("sendKey",(Element) interaction, (SapFunctionKey) content,true);
				break;
			case SetCellValue:
				// Cell actions need content to be a String[] of cell coordinates and values as the
				// tool expects.
				cs_executeAction("setCellValue", (Element) interaction, (String[]) content);
				break;
			case GetCellValue:
				return cf_receiveAction("getCellValue", (Element) interaction, (String[]) content);
			case GetState:
				return cf_receiveAction("getState",(Element) interaction,new String[0]);
			case Refresh:
				cs_executeAction("refresh", new Element("",""));
				break;
			case Maximize:
				cs_executeAction("maximize",(Element) interaction, new String[]{String.valueOf(content)});
				break;
			case GetVisibleText:
				return cf_receiveAction("getVisibleText",(Element) interaction, new String[]{String.valueOf(content)});
			case Context:
				cs_executeAction("context",(Element) interaction, new String[]{String.valueOf(content)});
				break;
			default:
				break;
			}
		}
		
		// Actions that produce no value, and non-Action enums, return null.
		return null;
	}
	
	/**
	 * Execute an action 
	 * @param action action to be executed
	 * @param interaction object that will suffer the action
	 * @return the result of the action
	 * @throws Exception
	 */
	public static Object executeAction(Enum<?> action, Object interaction) throws Exception {
		return executeAction(action, interaction, null);
	}
	
	/**
	 * Save the test step in a list of the current scenario test
	 * @param cv_testResult result of the current step (0 passed, 1 failed, 4
	 *            blocked)
	 * @param cv_action action of the current step
	 * @param cv_timeTransaction time expended in the current step 
	 */
	public static void cs_efaLogTest(int cv_testResult, String cv_action, String cv_locator, String[] cv_attributes, String cv_timeTransaction, String cv_type) {
		String cv_descriptiveLocator = cv_locator;

		// Create String Array with the current step log
		String[] stepString = new String[] { "", "", "", "", "", "", "" };

		// stepString holds [0] title, [1] description, [2] expected, [3] obtained, [4] duration,
		// [5] evidence path and [6] result code. cs_writeResultLog and genereteReport read these
		// positions.
		switch (cv_action) {

		case "sendKeys":
			stepString[0] = "SendKeys";
			// sendKeys, navigate, goToUrl and select read cv_attributes[0], so an empty array
			// throws here.
			stepString[1] = "Type '" + cv_attributes[0] + "' in the field '" + cv_descriptiveLocator + "'";
			stepString[2] = "The field was successfully filled";
			// Result 0 is passed, 1 is failed, and any other code is reported as not executable.
			if (cv_testResult == 0) {
				stepString[3] = "The field was successfully filled";
			} else if (cv_testResult == 1) {
				stepString[3] = "The field is not successfully filled";
			} else {
				stepString[3] = "The field could not be filled";
			}
			break;
		case "click":
			stepString[0] = "Click";
			stepString[1] = "Click in '" + cv_descriptiveLocator + "'";
			stepString[2] = "The object was successfully clicked";
			if (cv_testResult == 0) {
				stepString[3] = "The object was successfully clicked";
			} else if (cv_testResult == 1) {
				stepString[3] = "The object was not successfully clicked";
			} else {
				stepString[3] = "The object could not be clicked";
			}
			break;
		case "navigate":
			stepString[0] = "Navigate";
			stepString[1] = "Navigate to url: " + cv_attributes[0];
			stepString[2] = "The page was successfully loaded";
			if (cv_testResult == 0) {
				stepString[3] = "The page was successfully loaded";
			} else if (cv_testResult == 1) {
				stepString[3] = "The page was not successfully loaded";
			} else {
				stepString[3] = "The page could not be loaded";
			}
			break;
		case "goToUrl":
			stepString[0] = "Navigate";
			stepString[1] = "Navigate to url: " + cv_attributes[0];
			stepString[2] = "The page was successfully loaded";
			if (cv_testResult == 0) {
				stepString[3] = "The page was successfully loaded";
			} else if (cv_testResult == 1) {
				stepString[3] = "The page was not successfully loaded";
			} else {
				stepString[3] = "The page could not be loaded";
			}
			break;
		case "getText":
			stepString[0] = "getText";
			stepString[1] = "Get the Text from '" + cv_descriptiveLocator + "'";
			stepString[2] = "The text is successfully retrieved";
			if (cv_testResult == 0) {
				stepString[3] = "The text is successfully retrieved";
			} else if (cv_testResult == 1) {
				stepString[3] = "The text is not successfully retrieved";
			} else {
				stepString[3] = "The value could not be selected";
			}
			break;
		case "select":
			stepString[0] = "Select";
			stepString[1] = "Select the value '" + cv_attributes[0] + "' in the combo '" + cv_descriptiveLocator + "'";
			stepString[2] = "The value was successfully selected";
			if (cv_testResult == 0) {
				stepString[3] = "The value was successfully selected";
			} else if (cv_testResult == 1) {
				stepString[3] = "The value was not successfully selected";
			} else {
				stepString[3] = "The value could not be selected";
			}
			break;
		case "selectByVisibleText":
			stepString[0] = "selectByVisibleText";
			stepString[1] = "Select value '" + cv_attributes[0] + "' in the dropdown item '" + cv_descriptiveLocator
					+ "'";
			stepString[2] = "The value was successfully selected";
			if (cv_testResult == 0) {
				stepString[3] = "The value was successfully selected";
			} else if (cv_testResult == 1) {
				stepString[3] = "The value in not successfully selected";
			} else {
				stepString[3] = "The value could not be selected";
			}
			break;
		default:
			stepString[0] = "Do the action";
			stepString[1] = "Do the action: " + cv_action + "(Action not mapped, call one of our test analysts to increase this library :) )";
			stepString[2] = "The action is successfully made";
			if (cv_testResult == 0) {
				stepString[3] = "The action is successfully made";
			} else if (cv_testResult == 1) {
				stepString[3] = "The action has failed to execute";
			} else {
				stepString[3] = "The action could not be executed";
			}
			break;
		}

		stepString[4] = cv_timeTransaction;
		// The screenshot is taken when the step is logged, after the action ran. Result 4 skips it
		// and stores "N/A".
		stepString[5] = cf_getTestEvidenceWithStep(cv_action, cv_testResult);
		stepString[6] = String.valueOf(cv_testResult);

		cv_stepList.add(stepString); // store the current step log

		String attributesConcat = "";

		// Attributes are joined with "|": {"a","b"} gives "a|b", and an empty array gives "".
		for (int i = 0; i < cv_attributes.length; i++) {
			attributesConcat += cv_attributes[i];

			if (i < cv_attributes.length - 1) {
				attributesConcat += "|";
			}
		}

		// The info row is result, action, type, locator, attributes; genereteReport only checks
		// that this list is non-empty.
		cv_stepListInfo.add(new String[] { String.valueOf(cv_testResult), cv_action, cv_type, cv_locator, attributesConcat });

		// QC step log
		if (qCConnect.isQCEnabled()) {
			qCConnect.logTest(cv_testResult, stepString);
		}

	}

	/**
	 * Changes a locator inside a checkpoint to a readable format, only used
	 * inside our library
	 * 
	 * @param cv_locator
	 *            full locator of the element
	 * @return the locator that will be used in the checkpoint;
	 */
	private static String cs_makeNewLocator(String cv_locator) {

		String[] locator = cv_locator.split("'");
		if (locator.length > 1) { /* locator should be the second position */
			return locator[1];

		} else { /*
		 * locator is still in the first position, something is not
		 * in the conventions
		 */
			return locator[0];
		}

	}

	/**
	 * Set the base uri of the test
	 */
	public static void cs_setBase(String cv_baseSelenium) {

		switch (AutomationTools.valueOf(autoTool.name())) {
		case LeanFT:
			((EFALeanFT) efaTool).setBase(cv_baseSelenium);
			break;
		case Selenium:
			((EFASelenium) efaTool).setBase(cv_baseSelenium);
			break;
		default:
			((EFASelenium) efaTool).setBase(cv_baseSelenium);
			break;
		}

	}
	
	/**
	 * Take the evidence of the current step
	 * 
	 * @param cv_action
	 *            name of action performed
	 * @param cv_result
	 *            result of test
	 * @return final path of the evidence
	 */
	public static String cf_getTestEvidenceWithStep(String cv_action, int cv_result) {
		String finalPath = "N/A";
		// Result 4 (blocked) or disabled evidence returns "N/A" without a screenshot and without
		// advancing the counter.
		if (cv_result != 4 && evidenceEnabled) {
			
			// Both properties are reread on every call, so a change to them applies from the next
			// step.
			qualityEvidence = System.getProperty("qualityEvidence");
			formatEvidence = System.getProperty("formatEvidence");
			
			if(formatEvidence == null){
				formatEvidence = "png";
			}
	
			// The path built here is base/timestamp/suite/test/execution/evidence/. genereteReport
			// builds the same prefix for log.csv, so both must stay aligned.
			if (cv_pathEvidence.equals("")) {
				finalPath = Utils.getOutputDirectory();
				finalPath += ExecutionInfo.getExecutionTimestamp()+"/";
				finalPath += ExecutionInfo.getTestSuite()+"/";
				finalPath += ExecutionInfo.getTestName()+"/";
				finalPath += ExecutionInfo.getExecutionName()+"/";
				finalPath += "evidence/";
			} else {
				finalPath = cv_pathEvidence+"/";
				finalPath += ExecutionInfo.getExecutionTimestamp()+"/";
				finalPath += ExecutionInfo.getTestSuite()+"/";
				finalPath += ExecutionInfo.getTestName()+"/";
				finalPath += ExecutionInfo.getExecutionName()+"/";
				finalPath += "evidence/";
			}
	
			// The format string is "00" followed by the counter and holds no specifiers, so the
			// counter is simply prefixed with two zeros. Step 3 with action "click" and format png
			// gives "003_click.png"; step 12 gives "0012_click.png".
			finalPath += String.format("00" + cv_stepEvidence, cv_stepEvidence) + "_" + cv_action + "."+formatEvidence;
	
			try {
				// The full-screen Robot capture is used while an alert is open or when a quality
				// is set. Only that path reads qualityEvidence, so setting it forces the capture
				// through the compressing writer.
				if (alertIsPresent() || qualityEvidence != null){
					getScreenshot(finalPath);
				} else {
					switch (AutomationTools.valueOf(autoTool.name())) {
					case LeanFT:
						((EFALeanFT) efaTool).getScreenshot(finalPath);
						break;
					case SilkTest:
						((EFASilk) efaTool).getScreenshot(finalPath);
						break;
					case Selenium:
						File scrFile = cv_driver.getScreenshotAs(OutputType.FILE);
						FileUtils.copyFile(scrFile, new File(finalPath));
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				logger.error(sw.toString());
			}
			
			// The counter advances once per captured step, keeping file numbers in step order;
			// blocked steps and disabled evidence do not consume a number.
			cv_stepEvidence++;
		}
		return finalPath;
	}

	/**
	 * Take the evidence of the current step
	 * 
	 * @param cv_action
	 *            name of action performed
	 * @param cv_result
	 *            result of test
	 * @return final path of the evidence
	 */
	public static final String cs_getTestEvidence(String cv_action, int cv_result) {
		String finalPath = "N/A";
		
		// Unlike cf_getTestEvidenceWithStep, this ignores evidenceEnabled; only result 4 skips the
		// capture.
		if (cv_result != 4) {
			
			qualityEvidence = System.getProperty("qualityEvidence");
			formatEvidence = System.getProperty("formatEvidence");
			
			if(formatEvidence == null){
				formatEvidence = "png";
			}
	
			if (cv_pathEvidence.equals("")) {
				finalPath = Utils.getOutputDirectory();
				finalPath += ExecutionInfo.getExecutionTimestamp()+"/";
				finalPath += ExecutionInfo.getTestSuite()+"/";
				finalPath += ExecutionInfo.getTestName()+"/";
				finalPath += ExecutionInfo.getExecutionName()+"/";
				finalPath += "evidence/";
			} else {
				finalPath = cv_pathEvidence+"/";
				finalPath += ExecutionInfo.getExecutionTimestamp()+"/";
				finalPath += ExecutionInfo.getTestSuite()+"/";
				finalPath += ExecutionInfo.getTestName()+"/";
				finalPath += ExecutionInfo.getExecutionName()+"/";
				finalPath += "evidence/";
			}
	
			finalPath += String.format("00" + cv_stepEvidence, cv_stepEvidence) + "_" + cv_action + "."+formatEvidence;
	
			try {
				if (alertIsPresent() || qualityEvidence != null){
					getScreenshot(finalPath);
				} else {
					switch (AutomationTools.valueOf(autoTool.name())) {
					case LeanFT:
						((EFALeanFT) efaTool).getScreenshot(finalPath);
						break;
					case SilkTest:
						((EFASilk) efaTool).getScreenshot(finalPath);
						break;
					case Selenium:
						File scrFile = cv_driver.getScreenshotAs(OutputType.FILE);
						FileUtils.copyFile(scrFile, new File(finalPath));
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				logger.error(sw.toString());
			}
	
			cv_stepEvidence++;
		}else {
			return "N/A";
		}
		return finalPath;
	}
	
	/**
	 * Take a screenshot of the whole screen and store it
	 * 
	 * @param cv_filepath
	 *            path of where the evidence will be stored
	 */
	private static void getScreenshot(String cv_filepath) throws HeadlessException, AWTException, FileNotFoundException, IOException {
		// Quality defaults to 1.0. ImageWriteParam accepts values from 0.0 to 1.0 and rejects
		// others.
		if(qualityEvidence == null){
			qualityEvidence = "1.0";
		}
		Float qualityValue = Float.parseFloat(qualityEvidence);
		BufferedImage img = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		// next() throws NoSuchElementException when no writer is registered for the format.
		ImageWriter writer = ImageIO.getImageWritersByFormatName(formatEvidence).next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		// Quality is applied only when the writer supports compression; otherwise the image is
		// written with default settings.
		if (param.canWriteCompressed()){
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			
			String type[] = param.getCompressionTypes();
			// The first compression type the writer offers is used.
			param.setCompressionType(type[0]);
			
			param.setCompressionQuality(qualityValue); 
		}
		File file = new File(cv_filepath);
		// The parent directory is derived by removing the file name from the path and is created
		// before writing.
		Utils.createDirectories(file.getPath().replace(file.getName(), ""));
		FileImageOutputStream output = new FileImageOutputStream(new File(cv_filepath));
		writer.setOutput(output);
		writer.write(null, new IIOImage(img, null, null), param);
		output.close();
		writer.dispose();
	}

	/**
	 * Write all the steps of the current scenario and creates a line in the
	 * excel report file with information of the tests. Each step is written
	 * as Passed (0), Failed (1) or Blocked (any other value)
	 * 
	 * @param scenarioName
	 *            name of the current scenario
	 * @param stepName
	 *            name of the current step
	 * @param cv_aba
	 *            sheet where the steps will be written
	 * @param cv_log
	 *            false to skip the writing
	 * @param cv_database
	 *            data source where the steps will be written
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	@Deprecated
	public static void cs_writeResultLog(String scenarioName, String stepName, String cv_aba, boolean cv_log,
			Data cv_database) throws ClientProtocolException, IOException {

		if (!cv_log) {
			return;
		} else {
			// Change to the desired sheet
			cv_database.ds_changeTable(cv_aba);

			// Search for the next row without data
			int currentRow = 1;

			while (cv_database.df_getData(currentRow, 4) != "NoDataFound"
					&& !cv_database.df_getData(currentRow, 4).equals("")
					&& !cv_database.df_getData(currentRow, 4).equals(scenarioName + "|" + stepName)) {
				currentRow++;
			}
			// write all steps in the row without data
			for (int index = 0; index <= cv_stepList.size() - 1; index++) {
				if (cv_database.df_getData(currentRow, 4) == "NoDataFound") {
					cv_database.ds_addRow(currentRow);
				}

				if (cv_database.df_getData(currentRow, 4).equals("Step 1") && index >= 1) {
					cv_database.ds_addRow(currentRow);
				}

				// write the current date that the test is being made
				cv_database.ds_writeData(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), currentRow, 0);
				cv_database.ds_styleDataDate(currentRow, 0);
				
				// Columns are 0 date, 1 "scenario|step" key, 2 step label, 3 description, 4
				// expected, 5 obtained, 6 status, 7 duration, 8 evidence.
				cv_database.ds_writeData(scenarioName + "|" + stepName, currentRow, 1);
				cv_database.ds_writeData("Step " + String.valueOf(index + 1), currentRow, 2);
				cv_database.ds_writeData(cv_stepList.get(index)[1], currentRow, 3);
				cv_database.ds_writeData(cv_stepList.get(index)[2], currentRow, 4);
				cv_database.ds_writeData(cv_stepList.get(index)[3], currentRow, 5);
				String cv_stepListResult = cv_stepList.get(index)[6];
				// "0" is written as Passed, "1" as Failed and anything else as Blocked.
				switch (cv_stepListResult) {
				case "0":
					cv_database.ds_writeData("Passed", currentRow, 6);
					break;
				case "1":
					cv_database.ds_writeData("Failed", currentRow, 6);
					break;
				default:
					cv_database.ds_writeData("Blocked", currentRow, 6);
					break;
				}
				cv_database.ds_writeData(cv_stepList.get(index)[4], currentRow, 7);
				cv_database.ds_writeData(cv_stepList.get(index)[5], currentRow, 8);

				currentRow++;

				// TestLink step log
				if (Testlink.isEnable()) {
					// TestLink status is overwritten per step, so the last passed or failed step
					// decides it; other codes leave it unchanged.
					switch (cv_stepListResult) {
					case "0":
						Testlink.TestStatus = Testlink.Status.PASSED;
						break;
					case "1":
						Testlink.TestStatus = Testlink.Status.FAILED;
						break;
					default:
						break;
					}

					if (Testlink.TestExecutionNotes == "") {
						Testlink.TestExecutionNotes = cv_stepList.get(index)[3];
					}
				}
			}

			cv_database.ds_updateExcel("TestCases");

			// The list is cleared only after the workbook is updated, so the next scenario starts
			// empty.
			cv_stepList.clear();
		}

	}

	/**
	 * Set the number of cv_testingTries to define the webdriver timeout
	 * 
	 * @param cv_tries
	 *            number of cv_testingTries
	 */
	public static void cs_setTries(int cv_tries) {
		cv_testingTries = cv_tries;
	}

	/**
	 * Get the number of cv_testingTries to define the webdriver timeout
	 * 
	 * @return number of cv_testingTries
	 */
	public static int getTries() {
		return cv_testingTries;
	}

	/**
	 * Reset the test status to be in the initial status
	 */
	public static void cs_resetError() {
		cv_onError = "";
		// Evidence numbering restarts at 1 for the next test.
		cv_stepEvidence = 1;
		cv_stepList.clear();
		cv_stepListInfo.clear();
		ExecutionInfo.setResult("");
	}

	/**
	 * Check for errors and verify the condition expression of the test
	 * according to the fields set in the excel file
	 * 
	 * @param cv_row
	 *            test step number
	 * @param cv_output
	 *            ws return
	 * @param cv_database
	 * 			  data source with the expected result
	 * @return true if cv_output equals the expected value
	 * @throws Exception
	 */
	public static boolean cf_checkValue(int cv_row, String cv_output, Data cv_database) throws Exception {

		String expectedResult = cv_database.df_getData(cv_row, Language.get("ExpectedResult"));
		// Notes start as the output and are replaced by the error text when an error is pending.
		Testlink.TestExecutionNotes = cv_output;

		if (cv_onError == "") { // it should be equal to "", otherwise it contains an error
			cv_database.ds_writeData(cv_output, cv_row, Language.get("Result"));

			// This comparison is exact and case-sensitive, while finishExecution compares ignoring
			// case.
			if (cv_output.equals(expectedResult)) { // test passed
				cv_database.ds_writeData(Language.get("Passed"), cv_row, Language.get("FinalResult"));
				if(qCConnect.isQCEnabled()){
					qCConnect.updateTestExecution("Passed", qCConnect.getCurrentTestExecution());
				}
			} else { // test failed
				cv_database.ds_writeData(Language.get("Failed"), cv_row, Language.get("FinalResult"));
				
				if(qCConnect.isQCEnabled()){
					qCConnect.updateTestExecution("Failed", qCConnect.getCurrentTestExecution());
				}
			}
			
			if (cv_output.equals(expectedResult)) {
				return true;
			} else {
				return false;
			}
		} else { // test failed
			 Testlink.TestExecutionNotes = cv_onError;
			cv_database.ds_writeData(Language.get("Failed"), cv_row, Language.get("FinalResult"));
			cv_database.ds_writeData(cv_onError, cv_row, Language.get("Result"));
			
			if(qCConnect.isQCEnabled()){
				qCConnect.updateTestExecution("Failed", qCConnect.getCurrentTestExecution());
			}
			
			return false;
		}

	}

	/**
	 * Make a drag and drop of an object to another
	 *
	 * @param interaction object to be dragged
	 * @param content element to suffer the element dragged
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void dragAndDrop(Object interaction, Object content) throws Exception {

		switch (AutomationTools.valueOf(autoTool.name())) {
		case LeanFT:
			((EFALeanFT) efaTool).dragAndDrop(((Element) interaction), ((Element) content));
			break;
		case SilkTest:
			cs_executeAction("dragAndDrop",((Element) interaction).getValue(), ((Element) content).getValue(), new String[0]);
			break;
		case Selenium:
			((EFASelenium) efaTool).dragAndDrop(interaction, content);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Changes the attributes to a string with commas beetween each attribute
	 * @param cv_attributes attributes/arguments sent to the command or expression  
	 * @return cv_output attributes joined by a comma
	 */
	protected static String cf_attToString(String[] cv_attributes) {
		String cv_output = "";

		for (int i = 0; i < cv_attributes.length; i++) {
			// {"a","b"} gives "a, b", and an empty array gives "".
			if (i != 0) {
				cv_output += ", ";
			}
			cv_output += cv_attributes[i];
		}

		return cv_output;
	}
	
	/**
	 * Get the difference between dates getting the hour, minute and second
	 * values
	 * 
	 * @param cv_date1
	 *            subtrahend date
	 * @param cv_date2
	 *            minuend date
	 * @return string with the difference in the format "HH:MM:SS"
	 */
	public static String cf_getDiffTime(Date cv_date1, Date cv_date2) {

		// When the end is earlier than the start, one day is added to the end. A start of 10:00:00
		// and an end of 09:59:30 on the same day give 23:59:30.
		if (cv_date2.getTime() - cv_date1.getTime() < 0) { // time 2 is lower
			Calendar c = Calendar.getInstance();
			c.setTime(cv_date2);
			c.add(Calendar.DATE, 1);
			cv_date2 = c.getTime();
		}

		// Hours are not wrapped at 24. 3723000 ms gives "01:02:03", and 90000000 ms gives
		// "25:00:00".
		long ms = cv_date2.getTime() - cv_date1.getTime();

		Long diffSeconds = ms / 1000 % 60;
		Long diffMinutes = ms / (60 * 1000) % 60;
		Long diffHours = ms / (60 * 60 * 1000);

		String hh = String.valueOf(diffHours);
		String mm = String.valueOf(diffMinutes);
		String ss = String.valueOf(diffSeconds);

		// Only single-digit values get a leading zero, so 100 hours or more prints three digits.
		if (String.valueOf(diffHours).length() == 1) {
			hh = "0" + hh;
		}

		if (String.valueOf(diffMinutes).length() == 1) {
			mm = "0" + mm;
		}

		if (String.valueOf(diffSeconds).length() == 1) {
			ss = "0" + ss;
		}

		return hh + ":" + mm + ":" + ss;

	}
	
	/**
	 * Set the desired capabilities based on the selected automation tool
	 * 
	 * @param cap Desired capabilities of the current execution 
	 * @throws Exception 
	 */
	public static void setCapabilities(DesiredCapabilities cap) throws Exception {

		// The property must be set, because a null value throws on toUpperCase. Only SELENIUM
		// replaces efaTool, with a new EFASelenium.
		switch(System.getProperty("automationTool").toUpperCase()){
			case "SELENIUM":
				efaTool = new EFASelenium();
				((EFASelenium) efaTool).setCapabilitiesSelenium(cap);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Get the number of elements for a given locator
	 * @param cv_type type of the locator (xpath, id, linktext)
	 * @param cv_locator text value for the found element

	 * @return number os elements for the given locator
	 * @throws Exception 
	 */
	public static int countElement(String cv_type, String cv_locator) throws Exception {

		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).countElementSelenium(cv_type, cv_locator);
			case SilkTest:
				// Silk reports the count as text, so non-numeric text throws
				// NumberFormatException.
				return Integer.parseInt(((EFASilk) efaTool).countElements(cv_locator));
			default:
				// LeanFT is not handled by this overload; use the Element overload.
				throw new Exception("This automation tool option " + autoTool +" is invalid");
		}
	}
	
	/**
	 * Count the number of an object present in the test
	 * @param element object that will be counted
	 * @return number of elements
	 * @throws Exception
	 */
	public static int countElement(Element element) throws Exception {

		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).countElementSelenium(element.getBy(), element.getValue());
			case SilkTest:
				return Integer.parseInt(((EFASilk) efaTool).countElements(element.getValue()));
			case LeanFT:
				return Integer.parseInt((String) ((EFALeanFT) efaTool).executeAction("count", element.getBy(), element.getType(), element.getValue(), new String[0], true));
			default:
				throw new Exception("This automation tool option " + automationTool +" is invalid");
		}
	}
	
	/**
	 * 
	 * @param cv_type type of the locator (xpath, id, linktext)
	 * @param cv_locator text value for the found element
	 * @return true or false depending of the condition of the cv_locator object
	 */
	public static boolean isElementPresent(String cv_type, String cv_locator){
		// LeanFT falls through and always returns false here.
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return Boolean.valueOf(((EFASelenium) efaTool).cf_receiveAction("isElementPresent", new Element(cv_type, cv_locator), new String[0]));
			case SilkTest:
				return ((EFASilk) efaTool).isElementPresent("isElementPresent",cv_type, cv_locator, new String[0]);
		}
		return false;
	}
	
	/**
	 * 
	 * @param element object to be checked if it is displayed
	 * @return true or false depending of the condition of the cv_locator object
	 */
	public static boolean isDisplayed(Object element) throws Exception{
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).isDisplayedSelenium(((Element) element).getBy(), ((Element) element).getValue());
			case SilkTest:
				return ((EFASilk) efaTool).isVisible("isVisible",((Element) element).getBy(), ((Element) element).getValue(), new String[0]);
			case LeanFT:
				return (Boolean) ((EFALeanFT) efaTool).executeAction("isDisplayed", (Element)element, new String[0]);
		}
		return false;
	}
	
	/**
	 * 
	 * @param type type of the locator (xpath, id, linktext)
	 * @param locator text value for the found element
	 * @param timeOut time to wait for the object
	 * @return true or false depending of the condition of the cv_locator object
	 */
	public static boolean waitForElement(String type, String locator, int timeOut){
		// The element is built with an empty third field.
		return waitForElement(new Element(type, locator, ""), timeOut);
	}
	
	/**
	 * 
	 * @param element type of the locator (xpath, id, linktext)
	 * @param timeOut time to wait for the object
	 * @return true or false depending of the condition of the cv_locator object
	 */
	public static boolean waitForElement(Element element, int timeOut){
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).waitForElementSelenium(element.getBy(), element.getValue(), timeOut);
			case SilkTest:
				return ((EFASilk) efaTool).waitForObject(element.getValue(), timeOut);
			case LeanFT:
				return ((EFALeanFT) efaTool).waitForObject(element, timeOut);
		}
		return false;
	}
	
	/**
	 * Wait the specified optimum load time and execute the command until either
	 * the timeout expires
	 * 
	 * @param timeout
	 *            time in seconds that the user wants to perform a timeout of
	 *            the command
	 * @throws Exception
	 */
	public static String waitForPageToLoad(int timeout) throws Exception {
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).waitForPageToLoadSelenium(timeout);
			case SilkTest:
				return String.valueOf(((EFASilk) efaTool).waitPageToLoad(timeout));
			case LeanFT:
				// LeanFT ignores the timeout.
				return String.valueOf(((EFALeanFT) efaTool).waitPageToLoad());
		}
		return "";
	}
	
	/**
	 * Switch to frame on the same page, only one
	 * 
	 * @param frame the frame to switch to
	 * @throws Exception 
	 */
	public static void switchToFrame(Object frame) throws Exception {
		// Under Silk this is a no-op.
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				((EFASelenium) efaTool).switchToFrameSelenium(frame);
				break;
			case LeanFT:
				((EFALeanFT) efaTool).executeAction("switchToFrame", ((Element)frame).getBy(),((Element)frame).getType(), ((Element)frame).getValue(), new String[0], true);
				break;
		}
	}
	
	/**
	 * Select the specific menu to be used
	 * 
	 * @param element the menu element
	 * @param attribute the menu item to be selected
	 * @throws GeneralLeanFtException 
	 */
	private static void selectMenu(Element element, Object attribute) throws GeneralLeanFtException{
		switch (AutomationTools.valueOf(autoTool.name())) {
			case LeanFT:
				((EFALeanFT) efaTool).selectMenu(element, attribute);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Check if a windows process is running inside the OS
	 * @param serviceName name of the process that will be checked
	 * @return true if the service is running, false otherwise
	 * @throws Exception  if any error occorred during the script execution
	 */
	public static boolean isProcessRunning(String serviceName) throws Exception {
        Process p = Runtime.getRuntime().exec(TASKLIST);
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
        	logger.info(line);
        	// This is a substring match on each tasklist line, so "java" also matches a
        	// "javaw.exe" line. Every line is logged at info level.
        	if (line.contains(serviceName)) {
                p.destroy();
                return true;
            }
        }
        p.destroy();
        return false;
    }
	
	/**
	 * Kill a windows process that is running inside the OS
	 * @param serviceName name of the process that will be killed
	 */
	public static void killProcess(String serviceName) {
        try{
	        	// There is no retry limit. The loop ends when the name no longer appears in the
	        	// listing, when taskkill reports a failure (no program of exactly that name, or no
	        	// right to end it) or when a call throws; the exception is discarded.
	        	while (isProcessRunning(serviceName)){
	            if (Runtime.getRuntime().exec(KILL + serviceName).waitFor() != 0) break;
	        }
        }catch(Exception e){
        }
    }
	
	/**
	 * Execute the authentication in cases that you do not have access to the inspector to verify the alert
	 * @param user user name
	 * @param password user password
	 * @param maxAttempts max number of attempts
	 * @param delay time of delay in second(s)
	 * @throws Exception
	 */
	public static void robotAuthentication(String user, String password, int maxAttempts, int delay) throws Exception{
		// A delay of 0 means 5 seconds.
		if(delay == 0){
			delay = 5;
		}
		// The whole sequence runs maxAttempts times whether or not a login succeeds; a value of 0
		// or less does nothing.
		for(int i=0;i < maxAttempts;i++){
			Robot robot = new Robot();
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		    // The user name and password are pasted through the system clipboard, replacing its
		    // previous contents.
		    clipboard.setContents(new StringSelection(user), new StringSelection(user));
		    robot.keyPress(KeyEvent.VK_CONTROL);
			robot.keyPress(KeyEvent.VK_V);
			robot.keyRelease(KeyEvent.VK_V);
		    robot.keyRelease(KeyEvent.VK_CONTROL);
			robotSendKeys(KeyEvent.VK_TAB);
		    robot.delay(500); /*let the prompt read the pasted user name and reach the next field before the clipboard changes*/
			clipboard.setContents(new StringSelection(password), new StringSelection(password));
			robot.keyPress(KeyEvent.VK_CONTROL);
		    robot.keyPress(KeyEvent.VK_V);
			robot.keyRelease(KeyEvent.VK_V);
		    robot.keyRelease(KeyEvent.VK_CONTROL);
		    robotSendKeys(KeyEvent.VK_TAB);
			robot.keyPress(KeyEvent.VK_ENTER);
			robot.keyRelease(KeyEvent.VK_ENTER);
		    robot.keyRelease(KeyEvent.VK_SPACE);
		    Thread.sleep(1000*delay); /*wait the login to be ready*/
		}
	}
	
	/**
	 * Execute the authentication in cases that you have access to the handler to verify the alert
	 * @param user user name
	 * @param password user password
	 * @param maxAttempts max number of attempts
	 * @throws Exception
	 */
	public static void alertAuthentication(String user, String password, int maxAttempts) throws Exception{
		switch (AutomationTools.valueOf(autoTool.name())) {
		case Selenium:
			((EFASelenium) efaTool).alertAuthenticationSelenium(user, password, maxAttempts);
			break;
		default:
			break;
	}
	}
	
	/**
	 * Verify if the alert is present
	 * @return true if the alert is present and false if not
	 */
	public static boolean alertIsPresent(){
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).alertIsPresentSelenium();
			case LeanFT:
				return ((EFALeanFT) efaTool).isAlertPresent();
			case SilkTest:
				return ((EFASilk) efaTool).isAlertPresent();
		}
		return false;
	}
	
	/**
	 * Get the alert message 
	 * @param accept true for accept the alert message or false to cancel
	 * @return the alert message content
	 * @throws Exception
	 */
	public static String alertGetMessage(Boolean accept) throws Exception{
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				return ((EFASelenium) efaTool).alertGetMessageSelenium(accept);
			case LeanFT:
				return (String) ((EFALeanFT) efaTool).executeAction("alertGetMessage", "", "", "", new String[0], true);
			case SilkTest:
				return (String) ((EFASilk) efaTool).executeAction("alertGetMessage", "", "", new String[0], true);
			default:
				throw new Exception("This automation tool option " + automationTool +" is invalid");
		}
	}
	
	/**
	 * Send a key by robot, using the java apis, used in Windows based applications 
	 * @param context content of the key to be sent to the OS
	 * @throws Exception
	 */
	protected static void robotSendKeys(Object context) throws Exception{
		Robot robot = new Robot();
		if(context instanceof Integer){
			// Each key is preceded by a 50 ms pause.
			robot.delay(50);
			robot.keyPress((int) context);
			robot.keyRelease((int) context);
		}
		if(context instanceof String){
		    byte[] bytes = String.valueOf(context).getBytes();
		    for (byte b : bytes) {
		        // The bytes come from the platform default charset; a non-ASCII character yields
		        // negative values, which are not valid key codes.
		        int code = b;
		        // Byte values 97 to 122 (lowercase a to z) are shifted down by 32 to 65 to 90,
		        // which are the codes of KeyEvent.VK_A to VK_Z. No Shift is pressed, and every
		        // other byte is passed on as it is.
		        if (code > 96 && code < 123) code = code - 32;
			    robot.delay(50);
		        robot.keyPress(code);
		        robot.keyRelease(code);
		    }
		}
	}
	
	/**
	 * Select the confirmation message
	 * @param accept true or false to accept or not the alert
	 * @throws Exception 
	 */
	public static void alertConfirmationMessage(Boolean accept) throws Exception {
		switch (AutomationTools.valueOf(autoTool.name())) {
			case Selenium:
				((EFASelenium) efaTool).alertGetMessageSelenium(accept);
				break;
			case LeanFT:
				((EFALeanFT) efaTool).alertConfirmation(accept);
				break;
			case SilkTest:
				((EFASilk) efaTool).alertConfirmation(accept);
				break;
		}
		
	}
	
	/**
	 * Add a step to a step report
	 * @param stepDescription description of the step
	 * @param stepResultExpected expected result of the step
	 */
	@Deprecated
	public static void reportAddStep(String stepDescription, String stepResultExpected){
		// The leading "" keeps the indices aligned with stepString: [1] description, [2] expected,
		// then [3] obtained, [4] duration and [5] evidence.
		stepReport.clear();
		stepReport.add("");
		stepReport.add(stepDescription);
		stepReport.add(stepResultExpected);
		stepReportExecutionTimeStart = Utils.initStopwatch();
	}
	
	/**
	 * 
	 * @param stepResultObtained the step that will be reported
	 */
	@Deprecated
	public static void reportStepResultObtained(String stepResultObtained){
		stepReport.add(stepResultObtained);
		stepReportExecutionTimeStop = Utils.finishStopwatch();
		String stopwatchElapsedTime = Utils.stopwatchElapsedTime(stepReportExecutionTimeStart, stepReportExecutionTimeStop);
		// Keeps the text before the first "."; the elapsed-time text must contain a dot, or
		// substring throws.
		stepReport.add(stopwatchElapsedTime.substring(0, stopwatchElapsedTime.indexOf(".")));
		
		// Result 1 is passed so the evidence is captured unless evidence is disabled.
		stepReport.add(cf_getTestEvidenceWithStep("Step Validation", 1));
		
		String[] stepListReport = new String[stepReport.size()];
		stepListReport = stepReport.toArray(stepListReport);
		cv_stepList.add(stepListReport);
		// Placeholder info row, so genereteReport does not return early.
		cv_stepListInfo.add(new String[] { "0", "test", "type", "locator", "" });
	}
	
	/**
	 * Create a csv file with a report of a specific test case
	 * @throws IOException 
	 */
	public static void genereteReport() throws IOException{
		
		boolean executionSuccessfully = true;
		String pathEvidence = "";
		
		// Returns before writing when no info rows exist, even if cv_stepList holds steps.
		if(cv_stepListInfo.size() == 0){
			return;
		}
				
		int stepId = 1;
		String csvName = "";
		
		if(cv_pathEvidence.equals("")){
			csvName = Utils.getOutputDirectory();
			csvName += ExecutionInfo.getExecutionTimestamp()+"/";
			csvName += ExecutionInfo.getTestSuite()+"/";
			csvName += ExecutionInfo.getTestName()+"/";
			csvName += ExecutionInfo.getExecutionName()+"/";
			csvName += "log.csv";
		}else{
			csvName = cv_pathEvidence+"/";
			csvName += ExecutionInfo.getExecutionTimestamp()+"/";
			csvName += ExecutionInfo.getTestSuite()+"/";
			csvName += ExecutionInfo.getTestName()+"/";
			csvName += ExecutionInfo.getExecutionName()+"/";
			csvName += "log.csv";
		}
		
		/*Creating the files to be interpreted*/
		DataCSV csv = new DataCSV(csvName);
		
		/*Filling the header of the file*/
		String row = "Step;Description;Expected Result;Obtained Result;Duration;Evidence"; 
		csv.addRow(row);
		
		/*Filling the information about each step of the execution*/
		for(String[] registry : cv_stepList){
			
				/*Identifying if the step is fail*/
				if(!registry[2].equalsIgnoreCase(registry[3])){
					executionSuccessfully = false;
					
					/*TestLink information*/
					Testlink.TestExecutionNotes = registry[3];
					Testlink.TestStatus = Testlink.Status.FAILED;
				}
				
				if(registry[5].equals("N/A")){
					pathEvidence = "N/A";
				}else{
					// Keeps the path from "evidence" onward so the CSV holds a path relative to
					// the folder of log.csv. For example, ".../Exec/evidence/003_click.png"
					// becomes "evidence/003_click.png". The path must contain "evidence",
					// otherwise indexOf returns -1 and substring throws.
					pathEvidence = registry[5].substring(registry[5].indexOf("evidence"));
				}
				// Fields are separated by ";", so a field containing ";" shifts the columns after
				// it.
				row = stepId+";"+registry[1]+";"+registry[2]+";"+registry[3]+";"+registry[4]+";"+pathEvidence;
				csv.addRow(row);
				stepId++;
			}
		
		/*TestLink information*/
		if(executionSuccessfully){
			Testlink.TestExecutionNotes = GlobalData.getData("Expected Result");
			Testlink.TestStatus = Testlink.Status.PASSED;
		}
		
		/*writing the file*/
		csv.writeFile();
		
		// Only cv_stepList is cleared here; cs_resetError clears cv_stepListInfo as well.
		cv_stepList.clear();
		cv_stepEvidence = 1;
	}

	public static void finishExecution() throws Exception {
		boolean passed = true;
		String errorMessage = "";
		String finalResult = "";
		String actualResult = "";
		String timeExecutionName = "";
		
		data = new Data();
		// "index" names the data row that all results of this execution are written to.
		int executionIndex = Integer.parseInt(GlobalData.getData("index"));
		
		finalTime = new Date(); //execution finish time
		finalTime.setTime(System.currentTimeMillis());
		String timeExecution = cf_getDiffTime(initialTime, finalTime);
		
		// The "inputType" property must be set, because switching on a null String throws. Any
		// other value leaves the column names as "".
		switch(System.getProperty("inputType")) {
			case("EXCEL"):
				finalResult = Language.get("FinalResult");
				actualResult = Language.get("Result");
				setOutputExcel(data);
				break;
				
			case("SQLSERVER"):
				finalResult = "Status_Execucao";
				actualResult = "Resultado_Encontrado";
				timeExecutionName = "Tempo_Execucao";
				data.ds_writeData(GlobalData.getJsonOutput(), executionIndex, "Output");
				data.ds_writeData(timeExecution, executionIndex, timeExecutionName);
				data.ds_writeData(new java.sql.Date(Calendar.getInstance().getTime().getTime()).toString(), executionIndex, "Dt_Execucao");
				break;
		}
		
		// The CSV report is written before cs_resetError clears the step lists.
		genereteReport();
		
		data.ds_writeData(ExecutionInfo.getResult(), executionIndex, actualResult);
		
		// The final verdict compares expected and actual results ignoring case.
		if (GlobalData.getData(Language.get("ExpectedResult")).equalsIgnoreCase(ExecutionInfo.getResult())) {
			data.ds_writeData(Language.get("Passed"), executionIndex, finalResult);
			passed = true;
			Testlink.TestStatus = Testlink.Status.PASSED;
			
			if (qCConnect.isQCEnabled())
				qCConnect.updateTestExecution("Passed", qCConnect.getCurrentTestExecution());
			
		} else {
			data.ds_writeData(Language.get("Failed"), executionIndex, finalResult);
			passed = false;
			Testlink.TestStatus = Testlink.Status.FAILED;

			if (qCConnect.isQCEnabled())
				qCConnect.updateTestExecution("Failed", qCConnect.getCurrentTestExecution());

			// A pending error message takes precedence over the expected/actual mismatch text.
			if(!cv_onError.equals("")) {
				data.ds_writeData(cv_onError, executionIndex, actualResult);	
				errorMessage = cv_onError;
				stackTrace = cv_onError;
			} else {
				stackTrace = "Expected " + GlobalData.getData(Language.get("ExpectedResult")) + " but was " + ExecutionInfo.getResult();
				errorMessage = stackTrace;
				data.ds_writeData(stackTrace, executionIndex, actualResult);
			}
		}
		
		Testlink.publish();
		data.close();
		// State is reset before the assertion, so a failed test still leaves the next one starting
		// clean.
		cs_resetError();
		
		stackTrace = "";
		
		// Assert.fail throws, so it must stay last, after every write and publish.
		if (!passed)
			Assert.fail(errorMessage);
	}

	/**
	 * Set the output data to be exported to excel
	 */
	protected static void setOutputExcel(Data data) {
		Set<?> keySet = GlobalData.getKeySet();
		for(Object key : keySet) {
			// Every global key containing "vOut" is exported to the column of the same name.
			if(String.valueOf(key).contains("vOut")) {
				data.ds_writeData(GlobalData.getData(String.valueOf(key)), Integer.parseInt(GlobalData.getData("index")), String.valueOf(key));
			}
		}
	}

	public static void loadExecutionInfo() {
		// Frame 1 of the stack trace is the method that called this one, so this must be called
		// directly from the test class. Splitting on non-word characters breaks both dots and "$".
		// For example, "com.x.login.LoginTest" gives suite "login" and test "LoginTest", and
		// "com.x.Outer$Inner" gives suite "Outer" and test "Inner". A class in the default package
		// yields a single part, and the index length - 2 then throws.
		String[] fullClassName = new Throwable().getStackTrace()[1].getClassName().split("\\W");
		ExecutionInfo.setTestSuite(fullClassName[fullClassName.length - 2]);
		ExecutionInfo.setTestName(fullClassName[fullClassName.length - 1]);
		// The millisecond part keeps timestamps distinct between runs started within the same
		// second; it becomes a folder name in the evidence path.
		ExecutionInfo.setExecutionTimestamp(new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()));
		Manager.createOutputFolder();
	}
	
	/**
	 * Set a new path to be stored iside the retport folder 
	 * @param cv_path new path of the evidence
	 */
	public static void setPathEvidence(String cv_path){
		cv_pathEvidence = cv_path;
	}
	
	/**
	 * Get the current evidence path of the execution 
	 */
	public static String getPathEvidence(){
		return cv_pathEvidence;
	}
	
	/**
	 * Finish the current execution
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void finishDriver() {
		// Clearing the cached capabilities means the next start builds its capabilities again.
		oldCapabilities = null;
		
		switch (AutomationTools.valueOf(autoTool.name())) {
		case LeanFT:
			((EFALeanFT) efaTool).closeBrowser();
			break;
		// Under Silk this is a no-op.
		case Selenium:
			cv_driver.quit();
			break;
		}
	}
	
	/**
	 * Set Applicaton tree when using LeanFT
	 * @param lftApp
	 */
	public static void setApplicationTree(TopLevelObject lftApp){
		((EFALeanFT) efaTool).setApplicationTree(lftApp);
	}
	
	/**
	 * Set Applicaton tree when using LeanFT
	 * @param lftApp
	 */
	public static void setApplicationTree(Screen lftApp){
		((EFALeanFT) efaTool).setApplicationTree(lftApp);
	}
	
	/**
	 * Set Applicaton tree when using LeanFT
	 * @param lftApp
	 */
	public static void setApplicationTree(Window lftApp){
		((EFALeanFT) efaTool).setApplicationTree(lftApp);
	}
	
	/**
	 * Close the current transaction
	 */
	public static void closeTransaction() throws GeneralLeanFtException{
		((EFALeanFT) efaTool).closeTransaction();
	}
	
	/**
	 * Close the lft execution
	 */
	public static void close(){
		((EFALeanFT) efaTool).close();
	}
	
	public static void startQCConnection(String url, String projectUrl, String userName, String password) throws ClientProtocolException, IOException {
		qCConnect.setBaseUrl(url);
		qCConnect.setProjectUrl(projectUrl);
		qCConnect.setUserName(userName, password);
		// The QC step counter starts at 1 before the login.
		qCConnect.setStep(1);
		qCConnect.login();
	}

}
