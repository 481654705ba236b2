/*
 * Runs automated UI test steps through the LeanFT SDK, mostly by building BeanShell source strings
 * and evaluating them. startLeanFT connects to the LeanFT server, opens the application under test
 * into the static field application, and completes the package prefix in baseExpressionType. The
 * string-based methods then build a test-object description and describe it under the root held in
 * baseExpression, with switchToFrame, switchWindow and setWindow moving that root. The
 * Element-based methods instead describe objects under the roots given to setApplicationTree. Step
 * results, retries and the stop-on-error message come from the inherited cv_testingTries,
 * cv_onError and cs_efaLogTest, so all callers share static state.
 */
package com.quadevio;

import bsh.EvalError;
import bsh.Interpreter;

import com.hp.lft.sdk.Clickable;
import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.DoubleClickable;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.ModifiableSDKConfiguration;
import com.hp.lft.sdk.SDK;
import com.hp.lft.sdk.SupportSendKeys;
import com.hp.lft.sdk.TestObjectDescriber;
import com.hp.lft.sdk.TopLevelObject;
import com.hp.lft.sdk.UiObjectBase;
import com.hp.lft.sdk.mobile.Application;
import com.hp.lft.sdk.mobile.ApplicationDescription;
import com.hp.lft.sdk.mobile.MobileLab;
import com.hp.lft.sdk.sap.gui.GuiSessionFactory;
import com.hp.lft.sdk.sap.gui.SapFunctionKey;
import com.hp.lft.sdk.stdwin.Menu;
import com.hp.lft.sdk.web.Browser;
import com.hp.lft.sdk.web.BrowserFactory;
import com.hp.lft.sdk.web.BrowserType;
import com.hp.lft.sdk.web.ListBox;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.naming.TimeLimitExceededException;

import org.apache.log4j.Logger;

/**
 * Every method shares the public static fields below, so two instances used at once overwrite each
 * other's application, builder and exec values.
 */
public class EFALeanFT extends EFA{

	/* EFALeanFT: Libreria usada para generar y ejecutar pruebas automaticas mediante LEANFT
	 * 
	 * Funcionalidad: Generar y ejecutar las pruebas para cada escenario/situacion/caso de prueba.
	 */	
	
	final static Logger logger = Logger.getLogger(EFALeanFT.class);
	
	/**
	 * Holds the result of the last call made by the five-argument executeAction; that method does
	 * not return it.
	 */
	Object executor;
	/**
	 * Root object expression that every generated script starts from; it names a static field so a
	 * fresh Interpreter can resolve it without any variables set in its namespace.
	 */
	static String baseExpression = "com.quadevio.EFALeanFT.application";
	/**
	 * Package prefix for LeanFT test object types, completed by startLeanFT. For example,
	 * "com.hp.lft.sdk." plus "web" gives "com.hp.lft.sdk.web", and callers add "." and the type,
	 * giving "com.hp.lft.sdk.web.Link". startLeanFT resets it, and baseExpression, before it
	 * appends the technology.
	 */
	public static String baseExpressionType = "com.hp.lft.sdk.";
	/**
	 * Technology key given to startLeanFT (for example "CHROME", "SAP" or "TERMINAL"), which the
	 * Element-based methods use to pick a code path.
	 */
	String browserType;
	/**
	 * Window path segments last given to setWindow.
	 */
	private String[] windows;
	/**
	 * Public and static because each generated script runs in a new Interpreter with its own
	 * namespace, and values pass between those scripts only through fully-qualified static names
	 * such as com.quadevio.EFALeanFT.builder. The names with a 2 hold the second object for
	 * dragAndDrop.
	 */
	public static Object application,exec,exec2,builder,builder2;
	/**
	 * Root window for desktop and Java applications, set through setApplicationTree and used by
	 * the Element-based actions.
	 */
	public static TopLevelObject lftApplication;
	/**
	 * Root SAP GUI window for the Element-based actions when browserType is "SAP".
	 */
	public static com.hp.lft.sdk.sap.gui.Window lftSAPApplication;
	/**
	 * Root terminal screen for the Element-based actions when browserType is "TERMINAL".
	 */
	public static com.hp.lft.sdk.te.Screen lftTerminalApplication; 
	public static Class windowType; 
	public static Description windowDescription;
	/**
	 * Element of the current Element-based action, stored so scripts can reach it as
	 * com.quadevio.EFALeanFT.elementLFT.
	 */
	public static Element elementLFT;
	public static Class objectClass;
	    
	/** Method    : startLeanFT
	 * 
	 * Overview: Establecer la conexion con el servidor LeanFT.
	 * 
	 * @param 	browserType Nombre del tipo de navegador, mobil, sap, etc
	 * @throws 	Exception
	 */	 
	public void startLeanFT(String browserType) throws Exception { 
		// The "remote" system property, read as host:port, selects a remote LeanFT server; without
		// it the local default at port 5095 is used.
		ModifiableSDKConfiguration config = new ModifiableSDKConfiguration();
		String remote = System.getProperty("remote");
		if(remote != null){
			config.setServerAddress(new URI("ws://" + remote));
		} else{
			config.setServerAddress(new URI("ws://127.0.0.1:5095"));
		} 
	    // SDK.init must run before any launch or describe call below.
	    SDK.init(config);
	    baseExpressionType="com.hp.lft.sdk.";
	    baseExpression="com.quadevio.EFALeanFT.application";
	    // The same key is stored in EFA.browser, so other parts of the program see which
	    // technology is active.
	    this.browserType=browserType;
	    EFA.browser=browserType;
		// A key that matches no case leaves application unchanged and baseExpressionType as
		// "com.hp.lft.sdk." with no technology package.
		switch (browserType) {
		  case "IE":
			 application = BrowserFactory.launch(BrowserType.INTERNET_EXPLORER);
			 baseExpressionType+="web";
			 break;
		  case "CHROME":
			  application = BrowserFactory.launch(BrowserType.CHROME);
			  baseExpressionType+="web";
			break; 
		  case "FIREFOX":
			  application = BrowserFactory.launch(BrowserType.FIREFOX);
			  baseExpressionType+="web";
			break; 
		  case "MOBILE":			 
				// Locks the device named by the DeviceName entry in GlobalData, then describes the
				// app whose identifier is the AppPackage entry; the app is restarted so each run
				// starts from a fresh launch.
				TestObjectDescriber mobile= MobileLab.lockDeviceByName(GlobalData.getData("DeviceName"));
				 application = mobile.describe(Application.class, new ApplicationDescription.Builder().identifier(GlobalData.getData("AppPackage")).build());
	             baseExpressionType+="mobile";
	             ((Application) application).restart();
	          break;
		  case "SAP":
			  // For SAP, application holds a GuiSessionFactory rather than a running window.
			  application = new GuiSessionFactory();
			  baseExpressionType+="sap.gui";
			break;  
		  case "WINDOWS":
			  // The desktop cases start the executable named by the applicationPath system
			  // property, and application holds the resulting Process, which close later destroys.
			  String applicationPath = System.getProperty("applicationPath");
			  application = new ProcessBuilder(applicationPath).start();
	          baseExpressionType+="stdwin";
		  break;
		  case "WINFORMS":
			 String applicationPathWinforms = System.getProperty("applicationPath");
			 application = new ProcessBuilder(applicationPathWinforms).start();
	         baseExpressionType+="winforms";
			 break;
		  case "WPF":			 
				String applicationPathWPF = System.getProperty("applicationPath");
				application = new ProcessBuilder(applicationPathWPF).start();
		        baseExpressionType+="wpf";
	          break;
		  case "JAVA":
			  // Java applications are started as "java -jar" with applicationPath as the jar.
			  application = new ProcessBuilder("java",  "-jar",  System.getProperty("applicationPath")).start();
			  baseExpressionType+="java";
			  break;
		  case "TERMINAL":
			 // A terminal run may have no process to start; without applicationPath, application
			 // keeps whatever value it had before.
			 if (System.getProperty("applicationPath") != null) {
			  application = new ProcessBuilder(System.getProperty("applicationPath")).start();
			 }
			 baseExpressionType+="terminal";
			break;			
		}
	}
		
	 /** Method    : executeAction
	 * 
	 * Overview: Generar y ejecutar acciones.
	 * 
	 * @param 	action  	Acción a realizar.
	 * @param   type 		by de HP.
	 * @param   objectType 	Tipo de objeto de HP.
	 * @param   locator 	Path dentro del objeto HTML.
	 * @param   attributes 	Attributos de la accion.
	 * @throws 	EvalError
	 */
	public void executeAction(String action, String type, String objectType, String locator, String[] attributes) throws EvalError {
		// attToString joins every attribute into one quoted literal, so the generated call gets
		// one string argument, or none for an empty array.
		String attribute = attToString(attributes);
		String base="";
		String identification="";
		// "Browser" calls the action on the root object itself, "Page" on its getPage() result,
		// and any other value is taken as semicolon-separated description property names.
		switch(type)
		{
		  case "Browser": 
		  case "browser":
			    base=baseExpression+".";
			    break;
		  case "Page":
		  case "page":
				 // Example: with the default root, action "refresh" and no attributes, the script
				 // is "com.quadevio.EFALeanFT.application.getPage().refresh();".
				 base=baseExpression+".getPage().";
				 break;
		  default:
				  // Must run before the builder scripts, which append this property chain to the
				  // builder cast.
				  identification=setIdentificationObject(type,locator);
					// Creates a description builder for objectType in the active package; with
					// baseExpressionType "com.hp.lft.sdk.web" and objectType "Link" this evaluates
					// "new com.hp.lft.sdk.web.LinkDescription.Builder();".
					builder = new Interpreter().eval("new "+baseExpressionType+"."+objectType+"Description.Builder();");
					// setAccessibility(true) lets BeanShell reach non-public members. The property
					// chain's return value is discarded, so its effect has to remain in the
					// builder object held in the builder field.
					new Interpreter().eval("setAccessibility(true);(("+baseExpressionType+"."+objectType+"Description.Builder)com.quadevio.EFALeanFT.builder)"+identification);	
					// Describes the object under the current root, for example
					// application.describe(Link.class, builder.build()), and keeps it in exec for
					// the final script.
					exec = new Interpreter().eval(baseExpression+".describe("+baseExpressionType+"."+objectType+".class, (("+baseExpressionType+"."+objectType+"Description.Builder)com.quadevio.EFALeanFT.builder).build());");
					// The cast to the concrete type lets BeanShell resolve the action as a method
					// of that type.
					base="(("+baseExpressionType+"."+objectType+")com.quadevio.EFALeanFT.exec).";
				break;
		}		
		 // Final call, for example
		 // "((com.hp.lft.sdk.web.Link)com.quadevio.EFALeanFT.exec).click();"; any EvalError from
		 // this or the earlier scripts goes to the caller.
		 executor = new Interpreter().eval("setAccessibility(true);"+base+action+"("+attribute+");");
	}
	
	/** Method    : executeAction
	 * 
	 * Overview: Generar y ejecutar acciones para MF y SAP.
	 * 
	 * @param 	action 	Acción a realizar.
	 * @param   element  	elemento.
	 * @param   attributes 	Attributos de la accion.
	 * @return  output, el accion de realizar las pruebas
	 */
	public Object executeAction(String action, Element element, String[] attributes) {
		// Desktop, Java, SAP and terminal technologies use the Element-based overload, which
		// describes objects under the setApplicationTree roots. Web and mobile pass the element's
		// by, type and value strings to the script-based overload instead; both run with
		// onHandlerError true.
		if(browserType.equals("WPF") || browserType.equals("WINFORMS") || browserType.equals("WINDOWS")  || browserType.equals("JAVA") || browserType.equals("SAP") || browserType.equals("TERMINAL"))
		return executeAction(action, element, attributes, true);
		else
		return executeAction(action, element.getBy(), element.getType(), element.getValue(), attributes, true);
	}
	
	/** Method    : receiveAction
	 * 
	 * Overview: Generar y ejecutar acciones para web y sap referente al mandar parametros y obtener resultados, ademas de abstraer un poco el manejo de VAR.
	 * 
	 * @param 	action  Accion realizada.
	 * @param   type 	by HP.
	 * @param   objectType 	Tipo de objeto
	 * @param   locator 	path del objeto
	 * @param   attributes 	Attributos del metodo
	 * @throws 	EvalError 
	 */
	public String receiveAction(String action, String type, String objectType, String locator, String[] attributes) throws EvalError {
		// Same object lookup as the five-argument executeAction, but it returns the action's
		// result as text.
		String attribute = attToString(attributes);
		String base="";
		String identification="";	
		switch(type)
		{	
		  case "Browser": 
		  case "browser":
			    base=baseExpression+".";
			    break;
		  case "Page":
		  case "page":
				 base=baseExpression+".getPage().";				
				 break;
		  default: 
					identification=setIdentificationObject(type,locator);
					builder = new Interpreter().eval("new "+baseExpressionType+"."+objectType+"Description.Builder();");
					new Interpreter().eval("setAccessibility(true);(("+baseExpressionType+"."+objectType+"Description.Builder)com.quadevio.EFALeanFT.builder)"+identification);
					// The describe result is also cast here, which does not change the value
					// stored in exec.
					exec = new Interpreter().eval("("+baseExpressionType+"."+objectType+")"+baseExpression+".describe("+baseExpressionType+"."+objectType+".class, (("+baseExpressionType+"."+objectType+"Description.Builder)com.quadevio.EFALeanFT.builder).build());");
					base="(("+baseExpressionType+"."+objectType+")com.quadevio.EFALeanFT.exec).";
				break;
		}		
		
		// toString is called on the eval result, so the action must return a value.
		return new Interpreter().eval("setAccessibility(true);"+base+action+"("+attribute+");").toString();
	}
	
	/** Method    : setWindow
	 * 
	 * Overview: Establece la ventana.
	 * 
	 * @param expression
	 */
	public void setWindow(String[] expression){
		// The window path replaces the root rather than extending it, so it starts again from the
		// desktop field.
		this.windows = expression;
		baseExpression="com.quadevio.EFALeanFT.desktop";
		// With no segments, the root becomes the default BrowserApplication and BrowserWindow
		// path.
		if(expression.length==0)  baseExpression+=".find(\"//BrowserApplication\").find(\"//BrowserWindow\")";
		// Each segment adds one find call; {"//A","//B"} gives desktop.find("//A").find("//B").
		for(String ex:expression){
			baseExpression+=".find(\""+ex+"\")";
		}
	}
	
	/**
	 * Method    : setIdentificationObject
	 * 
	 * Overview: Establece el objeto de identificación.
	 * 
	 * @param type
	 * @param locator
	 * 
	 */
	private String setIdentificationObject(String type,String locator){
		// Builds the builder property chain used by the describe scripts. Example: type "id;index"
		// with locator "user;2" gives .id("user").index(2); so index values stay numeric and all
		// other values are quoted.
		String identification="";
		// Both strings are split on ";" and paired by position, so locator needs at least as many
		// parts as type, or locators[i] throws ArrayIndexOutOfBoundsException.
		String[] types=type.split(";");
		String[] locators=locator.split(";");
		for(int i=0;i<types.length;i++){
			if(types[i].equals("index")) identification+="."+types[i]+"("+locators[i]+")";
			else identification+="."+types[i]+"(\""+locators[i]+"\")";
		}
		// The trailing ";" ends the BeanShell statement; switchWindow, switchWindowSTD and
		// switchToFrame strip it to embed the chain inside a larger expression.
		identification+=";";
		return identification;
	}
	
	/**
	 * Method    : setBase
	 * 
	 * Overview: Establece la base.
	 * 
	 * @param base
	 */
	public void setBase(String base){
		// Replaces the root expression outright; later scripts start from this string, so it must
		// be valid BeanShell that evaluates to an object.
		baseExpression=base;
	}
	
	/**
	 * Method    : isElementPresent
	 * 
	 * Overview: Verifica si la presencia del elemento.
	 *
	 * @param action
	 * @param type
	 * @param locator
	 * @param objectType
	 * @param attributes
	 */
	public boolean isElementPresent(String action, String type, String locator, String objectType, String[] attributes) {
		try{
			// Same builder and describe steps as executeAction, with any failure, including a
			// malformed type or locator, reported as false.
			builder = new Interpreter().eval("new "+baseExpressionType+"."+objectType+"Description.Builder();");
			String identification=setIdentificationObject(type,locator);
			new Interpreter().eval("setAccessibility(true);(("+baseExpressionType+"."+objectType+"Description.Builder)com.quadevio.EFALeanFT.builder)"+identification);	
			exec = new Interpreter().eval(baseExpression+".describe("+baseExpressionType+"."+objectType+".class, (("+baseExpressionType+"."+objectType+"Description.Builder)com.quadevio.EFALeanFT.builder).build());");		
			// The exists() result is turned into a string and parsed back, so only a result whose
			// text is "true", in any letter case, counts as present.
			return Boolean.valueOf(new Interpreter().eval("(("+baseExpressionType+"."+objectType+")com.quadevio.EFALeanFT.exec).exists();").toString());
		}catch(Exception e){return false;}
	}
	
	/**
	 * Method    : isVisible
	 * 
	 * Overview: Verifica es visible.
	 * 
	 * @param action
	 * @param type
	 * @param locator
	 * @param attributes
	 */
	public boolean isVisible(String action, String type, String locator, String[] attributes) throws EvalError{	
		try {
			// Looks the locator up with find on the root and casts the result to boolean; any
			// error, including a failed find, gives false.
			return (boolean) new Interpreter().eval(baseExpression+".find(\""+locator+"\").isVisible();");
		} catch (Exception e ) {
			return false;
		}
		
	}
	
	/**
	 * Method    : waitForElement
	 * 
	 * Overview: Reintenta localizar el elemento hasta encontrarlo o agotar los intentos.
	 * 
	 * @param action
	 * @param type
	 * @param locator
	 * @param attributes
	 * @param timeout
	 */
	public boolean waitForElement(String action, String type, String locator, String[] attributes, int timeout) throws EvalError{
		// Tries timeout + 1 times with no pause between tries, so timeout 0 tries once and timeout
		// 5 tries six times in a row.
		for(int i=0;i<=timeout;i++){
			try {
				// Success only means find did not throw; the found object is not used.
				new Interpreter().eval(baseExpression+".find(\""+locator+"\");").toString();
				return true;
			} catch (Exception e ) {
				continue;
			}
		}
		return false;
	}	
	
	/** Method    : executeActionWindow
	 * 
	 * Overview: Ejecuta acciones sobre la ventana o la sesion SAP.
	 */
	@SuppressWarnings("unused")
	public Object executeActionWindow(String action,Element element,SapFunctionKey key, boolean onHandlerError){		
		// Once an earlier step has stored a message in cv_onError, no key is sent: the step is
		// logged with code 4 and "" is returned.
		if(cv_onError!="") {
			cs_efaLogTest(4,action,element!=null?String.valueOf(element.getObjectDescription()):"Window",new String[]{String.valueOf(key)},"00:00:00",element!=null?String.valueOf(element.getObjectType()):baseExpressionType+".Window");
			return "";
		}
		int testResult=0;
		Object output="";
		// caseTime is taken but is not used in the log call, which is not made on this path.
		Date caseTime = new Date(), caseTimeCurrent = new Date();
		caseTime.setTime(System.currentTimeMillis());
		// Each action is tried up to cv_testingTries times; a count of zero or less runs nothing
		// and returns "".
		for (int i=0;i<cv_testingTries;i++) {			
			try { 
				// Unknown action names match no case, count as success and return "".
				switch (action) {
					case "sendKey"						: lftSAPApplication.sendKey(key);
				    break;
					case "getTransaction"				: output = sapSession.getTransaction();
					break;
					case "getActiveWindow"				: output = sapSession.getActiveWindow();
					break; 					
				} 			
				// Leaves the retry loop after the first try that does not throw.
				break;
			} catch (Exception e) {
				// Each failure is logged and followed by a one-second pause, so three tries that
				// all fail take about three seconds.
				logger.info("Error:" + (i + 1) + " - " + e.getMessage());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {}
				// Only the last failed try records the error message, which becomes both the
				// return value and cv_onError, so later steps are skipped.
				if (i == cv_testingTries - 1) {
					if (onHandlerError)
						testResult=1;
						// The step number is one past the current size of cv_stepList.
						cv_onError="Error on "+action+" | "+ e.getMessage()+" | Step "+String.valueOf(cv_stepList.size()+1);
						output=cv_onError;
						StringWriter sw = new StringWriter();
				        PrintWriter pw = new PrintWriter(sw);
				        e.printStackTrace(pw);
					logger.warn(sw.toString());
				}
			}			
		}			
		// Returns the key result, the SAP transaction or window object, "" after a sendKey, or the
		// error message.
		return output;
	}
	
	/** Method    : executeAction
	 * 
	 * Overview: Generar y ejecutar acciones.
	 * 
	 * @param   	action 	nombre del metodo
	 * @param   	element 	elemento sobre el que se actua
	 * @param   	attributes 	Attributos de la accion
	 * @param 		onHandlerError 	indica si se evalua el error con HandlerError
	 * @return  	output
	 */
	@SuppressWarnings("unused")
	private Object executeAction(String action, Element element, String[] attributes, boolean onHandlerError){
		// Must be set before any script below runs, because the scripts reach the element through
		// this static field.
		elementLFT=element;
		// A stored error from an earlier step skips this action: it is logged with code 4 and ""
		// is returned.
		if(cv_onError!="") {
			cs_efaLogTest(4,action,element!=null?String.valueOf(element.getObjectDescription()):"Window",attributes,"00:00:00",element!=null?String.valueOf(element.getObjectType()):baseExpressionType+".Window");
			return "";
		}
		int testResult=0;
		String attString = attToString(attributes);
		Object output="";
		Date caseTime = new Date(), caseTimeCurrent = new Date();
		caseTime.setTime(System.currentTimeMillis());
		// Retries the whole action, including the describe call, up to cv_testingTries times.
		for (int i=0;i<cv_testingTries;i++) {			
			try { 
				// Most cases describe the element under lftApplication, lftSAPApplication or
				// lftTerminalApplication, so the matching setApplicationTree must have been called
				// first. Scripted cases cast to the element's object type name so BeanShell can
				// find type-specific methods.
				switch (action) {
					// SAP clicks go through a script, terminal "clicks" move the cursor to the
					// field, and every other technology casts to Clickable.
					case "click"						: if(browserType.equals("SAP"))  new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftSAPApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).click();");
					 						else if(browserType.equals("TERMINAL"))  ((com.hp.lft.sdk.te.Field)lftTerminalApplication.describe(element.getObjectType(), element.getObjectDescription())).setCursor();
					 						else ((Clickable)lftApplication.describe(element.getObjectType(), element.getObjectDescription())).click();
					break;
					// Double-click is not split by technology; it always describes under
					// lftApplication.
					case "doubleClick"					: ((DoubleClickable)lftApplication.describe(element.getObjectType(), element.getObjectDescription())).doubleClick();
					break;
					// attString arrives as a quoted string literal from attToString, which the
					// BeanShell setText calls take as it is. sendKeys takes the attributes joined
					// without quotes, so they are typed as given.
					case "sendKeys"						: if(browserType.equals("SAP")) new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftSAPApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).setText("+attString+");");
														else if(browserType.equals("TERMINAL"))  new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftTerminalApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).setText("+attString+");");
														else { ((UiObjectBase)lftApplication.describe(element.getObjectType(), element.getObjectDescription())).click();
								  						((SupportSendKeys)lftApplication.describe(element.getObjectType(), element.getObjectDescription())).sendKeys(attToStringOtherApps(attributes)); }
					break;
					// Only WINDOWS, WPF and WINFORMS set text here; any other technology runs
					// nothing and the action counts as a success.
					case "setValue"						: switch(browserType)
														  {  
															  case "WINDOWS":  
															  case "WPF":
															  case "WINFORMS": new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).setText("+attString+");");
															  break;
														  }
					break;
					// Returns the Boolean from isVisible on the element under lftApplication.
					case "isDisplayed" 					: output= ((UiObjectBase)lftApplication.describe(element.getObjectType(), element.getObjectDescription())).isVisible();
					break;
					// Terminal uses exists(0), which asks for the answer without a wait; SAP and
					// the other technologies use exists().
					case "isElementPresent" 			: if(browserType.equals("SAP"))  output= lftSAPApplication.describe(element.getObjectType(), element.getObjectDescription()).exists();
														  else if(browserType.equals("TERMINAL"))  output= lftTerminalApplication.describe(element.getObjectType(), element.getObjectDescription()).exists(0);
														  else output= lftApplication.describe(element.getObjectType(), element.getObjectDescription()).exists();
					break;
					// SAP, terminal and the three desktop technologies call getText through a
					// script; every other case, such as JAVA, uses getVisibleText.
					case "getText" 						: if(browserType.equals("SAP")) output = new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftSAPApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).getText();");
					  									else if(browserType.equals("TERMINAL")) output = new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftTerminalApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).getText();");
														else if (browserType.equals("WPF")  || browserType.equals("WINDOWS")  || browserType.equals("WINFORMS")) output = new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).getText();");
														else output = lftApplication.describe(element.getObjectType(), element.getObjectDescription()).getVisibleText();
					break;					
					case "getVisibleText"			 	: output = lftApplication.describe(element.getObjectType(), element.getObjectDescription()).getVisibleText();
					break;
					// The attribute name becomes part of the getter, so {"Name"} becomes getName()
					// once attToString's quotes are removed.
					case "getAttribute"				    : output =new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).get"+attString.replace("\"", "")+"();");
					break;
					// Quotes are removed so the index reaches select as a number: {"2"} becomes
					// select(2). selectTabByText keeps the quotes and passes text.
					case "selectTabByIndex" 			: new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).select("+attString.replace("\"", "")+");");
					break;
					case "selectTabByText" 				: new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).select("+attString+");");
					break;
					// {"1","3"} joins to "1, 3" once the quotes are removed, so selectCell gets
					// two numeric arguments, row then column.
					case "selectCellTable" 				: new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).selectCell("+attString.replace("\"", "")+");");
					break;
					case "selectRowTable" 				: new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).selectRow("+attString.replace("\"", "")+");");
					break;
					case "selectByVisibleText"          : output = new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).select("+attString+");");
					break;
					// Only WINDOWS selects by index through a stdwin ComboBox; for other
					// technologies nothing runs.
					case "selectByIndex"                : switch(browserType)
														  {  
														  case "WINDOWS": ((com.hp.lft.sdk.stdwin.ComboBox)lftApplication.describe(element.getObjectType(), element.getObjectDescription())).select(Integer.valueOf(attString.replace("\"", "")));
						  								  break;
														  } 
					break;
					// attributes[0] and attributes[1] are parsed as integers and given as the two
					// cursor coordinates; fewer than two attributes throws and counts as a failed
					// try.
					case "setCursorPosition"			: lftTerminalApplication.setCursorPosition(Integer.parseInt(attributes[0]), Integer.parseInt(attributes[1]));
					break;
					case "maximize"                  	: new Interpreter().eval("(("+baseExpressionType+".Window)com.quadevio.EFALeanFT.lftApplication).maximize();");
					break;
					// Waits for the text in attributes[0], with attributes[1] parsed as the
					// integer timeout given to waitForText.
					case "waitForText"  				: output = lftTerminalApplication.waitForText(attributes[0], Integer.parseInt(attributes[1]));
					break;
					// Terminal keys are sent as the attributes joined with ", " and without
					// quotes.
					case "sendTEKeys"  					: lftTerminalApplication.sendTEKeys(attToStringOtherApps(attributes));
					break;
					// The checkbox state is read only for JAVA; other technologies leave output as
					// "".
					case "getState" 					: switch(browserType)
														  {  
														  case "JAVA": output = ((com.hp.lft.sdk.java.CheckBox)lftApplication.describe(element.getObjectType(), element.getObjectDescription())).getState();
														  break;
														  }
					break;
					// On an SAP table, attributes[0] selects the row, attributes[1] the cell and
					// attributes[2] the value, which is placed in quotes.
					case "setCellValue"					: new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftSAPApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).getRows().get("+attributes[0]+").getCells().get("+attributes[1]+").setValue(\""+attributes[2]+"\")");
					break;
					case "getCellValue"					: output = new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftSAPApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription())).getRows().get("+attributes[0]+").getCells().get("+attributes[1]+").getValue()");
					break;
					// Any other action name is called as a method of that name on the described
					// object, with attString as its only argument, or none when there are no
					// attributes.
					default:
							 switch(browserType)
							 												  {  
																				  case "SAP": output = new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftSAPApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription()))."+action+"("+attString+");");
																				  break;
																				  case "TERMINAL": output = new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftTerminalApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription()))."+action+"("+attString+");");
																				  break;
																				  default : output = new Interpreter().eval("(("+elementLFT.getObjectType().getTypeName()+") com.quadevio.EFALeanFT.lftApplication.describe(com.quadevio.EFALeanFT.elementLFT.getObjectType(), com.quadevio.EFALeanFT.elementLFT.getObjectDescription()))."+action+"("+attString+");");
							                                                                                       break;
							 												  } 
				} 			
				// Leaves the retry loop after the first try that does not throw.
				break;
			} catch (Exception e) {
				// Each failure is logged and followed by a one-second pause before the next try.
				logger.info("Error:" + (i + 1) + " - " + e.getMessage());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {}
				// Only the last failed try decides the step result.
				if (i == cv_testingTries - 1) {
					// When HandlerError.evaluateError returns true, the loop ends with testResult
					// still 0 and cv_onError unchanged, so the step counts as passed.
					if(onHandlerError)
						if(HandlerError.evaluateError(new String [] {action,element!=null?String.valueOf(element.getObjectType()):baseExpressionType+".Window",element!=null?String.valueOf(element.getObjectDescription()):"Window",attString}, cv_stepListInfo)){					
							break;
						}
					// Otherwise the step is marked failed and the message goes both into output
					// and into cv_onError, which makes later steps return early.
					testResult=1;
					output="Error on "+action+" | "+ e.getMessage()+" | Step "+String.valueOf(cv_stepList.size()+1);
					cv_onError=(String) output;		
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					logger.warn(sw.toString());
				}
			}			
		}			
		// Logs every step with a fixed "00:00:00" duration; a null element is logged under the
		// name "Window".
		if(element!=null) cs_efaLogTest(testResult,action,String.valueOf(element.getObjectDescription()),attributes,"00:00:00",String.valueOf(element.getObjectType()));
		else cs_efaLogTest(testResult,action,"Window",attributes,"00:00:00",baseExpressionType+".Window");
		return output;
	}
	
	
	
	
	/**
	 * Method    : executeAction
	 * 
	 * @param   	action 	nombre del metodo
	 * @param   	type 	by HP. de HP.
	 * @param   	objectType 	Tipo de objeto 
	 * @param   	locator 	Path dentro del objeto HTML
	 * @param   	attributes 	Attributos de la accion
	 * @param 		onHandlerError 	indica si se evalua el error con HandlerError
	 * @return  	output
	 */
	public Object executeAction(String action, String type, String objectType, String locator, String[] attributes, boolean onHandlerError){
		// A stored error from an earlier step skips this action: it is logged with code 4 and ""
		// is returned.
		if(cv_onError!="") {
			cs_efaLogTest(4,action,locator,attributes,"00:00:00",type);
			return "";
		}
		int testResult=0;
		String attString = attToString(attributes);
		Object output="";
		Date caseTime = new Date(), caseTimeCurrent = new Date();
		caseTime.setTime(System.currentTimeMillis());
		// Each try repeats the whole action; the nested calls throw EvalError, which is caught
		// below and counts as a failed try.
		for (int i=0;i<cv_testingTries;i++) {			
			try { 
				switch (action) {
					// Logical action names are mapped to LeanFT method names and run through the
					// script-based executeAction. sendKeys and clear both use setValue, clear with
					// an empty string. hover and focus use hoverTap, and contextClick and
					// clickAndHold use longPress.
					case "sendKeys"                      : executeAction("setValue", type, objectType, locator, attributes);
					break;
					case "clear"                         : executeAction("setValue", type, objectType, locator, new String[] {""});
					break;
					case "click"                         : executeAction("click", type, objectType, locator, new String[] {});
					break;
					case "doubleClick"		 			 : executeAction("doubleClick", type, objectType, locator, new String[] {});
					break;
					case "hover"		 			     : executeAction("hoverTap", type, objectType, locator, new String[] {});
					break;
					case "focus"		 			     : executeAction("hoverTap", type, objectType, locator, new String[] {});
					break;
					case "contextClick"				     :
					case "clickAndHold"				     : executeAction("longPress", type, objectType, locator, new String[] {});
					break;
					// Returns false unless the session was started for a web browser, as
					// isAlertPresent checks.
					case "alertIsPresent"			     : output = isAlertPresent();
					break;
					case "alertGetMessage"			     : output = receiveAction("getDialogText", "Browser", objectType, locator, new String[] {});
					break;
					// The type argument carries the choice here: "true" in any letter case accepts
					// the dialog, and any other text cancels it.
					case "alertConfirmationMessage"	     : alertConfirmation(Boolean.parseBoolean(type));
					break;
					// Web roots attach to another browser and stdwin roots describe another
					// desktop window; any other technology does nothing.
					case "switchToWindow"			     : if(baseExpressionType.contains("web"))  {
						                                                switchWindow(new Element(type,locator)); break;}
															else if(baseExpressionType.contains("stdwin"))  {
																                 switchWindowSTD(new Element(type,locator,objectType)); break;}
	                break;
					// Quotes are stripped from the first attribute because attToString adds its
					// own quotes again.
					case "navigate"				         : executeAction("navigate", "Browser", objectType, locator, new String[] {attributes[0].replace("\"", "")});
					break;
					case "refresh"					     : executeAction("refresh", "Browser", "", locator, new String[] {});
					break;
					// Runs document.documentElement.outerHTML in the page and returns its result
					// as text.
					case "getPageSource"			     : output=receiveAction("runJavaScript", "Page", objectType, locator, new String[]{"document.documentElement.outerHTML"});
					break;
					// Returns the number of matches as text, or "0" if the lookup fails.
					case "count"				         : output=countElements(new Element(type,locator,objectType));
					break;
					case "switchToContent"			     : switchToDefaultContent();
					break;
					case "closeWindow"				     : executeAction("close", "Browser", objectType, locator, new String[] {});
					break;
					case "jsExecuteScript"			     : output = receiveAction("runJavaScript", "Page", objectType, locator, attributes);
					break;
					case "jsExecuteASyncScript"			 : output = receiveAction("runJavaScript", "Page", objectType, locator, attributes);
					break;
					case "getAttribute"				     : output = receiveAction("getAttribute", type, objectType, locator, attributes);
					break;
					case "getText"					   	 : output = receiveAction("getVisibleText", type, objectType, locator, new String[]{});
					break;
			        // Passing an Integer makes selectByIndex select by position; the two cases
			        // below pass a String, so they select by text.
			        case "selectByIndex"				 : selectByIndex("select",type, objectType, locator, Integer.valueOf(attributes[0]));
					break;
					case "selectByValue"                 : selectByIndex("select",type, objectType, locator, attributes[0]);
					break;
					case "selectByVisibleText"		     : selectByIndex("select",type, objectType, locator, attributes[0]);
					break;
					case "switchToFrame"			 	 : switchToFrame(new Element(type,locator,objectType));
					break;
					// Always fails, so every try is used and the step is then marked failed.
					case "switchToParentFrame"		     : throw new Exception("The Action switchToParentFrame doesn't exist in LeanFT");
					// isElementPresent returns a boolean and never throws, so this case cannot
					// fail.
					case "isElementPresent"			     : output = isElementPresent("isElementPresent", type, locator, objectType, attributes);
					break;
					// The isVisible result comes back as text and is parsed, so only "true" counts
					// as displayed.
					case "isDisplayed"					 : output = Boolean.parseBoolean(receiveAction("isVisible", type, objectType, locator, new String[]{}));
					break;
					// dragAndDrop, back and swipe do nothing here and count as successes.
					case "dragAndDrop"			 	     : {};
					break;
					// Waits 10 when no attribute is given; otherwise the first attribute is parsed
					// as the wait, and text that is not a number throws and counts as a failed
					// try.
					case "waitForElementPresent"         : if(attString.isEmpty()) output=String.valueOf(waitForElement(new Element(type,locator,objectType), 10));
														else output=String.valueOf(waitForElement(new Element(type,locator,objectType), Integer.parseInt(attributes[0])));
					break;
					// Same defaulting as above: 10 without an attribute, else the parsed first
					// attribute.
					case "waitForPageToLoad"             : if(attString.isEmpty()) output=String.valueOf(waitForPageToLoad(10));
														else output=String.valueOf(waitForPageToLoad(Integer.parseInt(attributes[0])));
					break;
					case "deleteCookies"		         :  executeAction("deleteCookies", "Browser", objectType, locator, new String[] {});
					break;
					case "back"			                 : {}
					break;
					case "swipe"			             : {}
					break;
				} 			
				// Leaves the retry loop after the first try that does not throw.
				break;
			} catch (Exception e) {
				logger.info("Error:" + (i + 1) + " - " + e.getMessage());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {}
				// On the last failed try, a true result from HandlerError.evaluateError ends the
				// loop without marking the step as failed.
				if (i == cv_testingTries - 1) {
					if(onHandlerError)
						if(HandlerError.evaluateError(new String [] {action,type,locator,attString}, cv_stepListInfo)){					
							break;
						}
					testResult=1;
					// Only the part of type after its last dot goes into the message: type "name"
					// and locator "Login" give Error on click "name=Login". On this path output is
					// not changed.
					cv_onError="Error on "+action+" \""+type.substring(type.lastIndexOf(".") + 1)+"="+locator+"\" | Step "+String.valueOf(cv_stepList.size()+1);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					logger.warn(sw.toString());
				}
			}			
		}
		// Only calls with onHandlerError true are logged, and their duration is measured from
		// caseTime by cf_getDiffTime.
		if(onHandlerError){
		caseTimeCurrent.setTime(System.currentTimeMillis());
		cs_efaLogTest(testResult,action,locator,attributes,cf_getDiffTime(caseTime,caseTimeCurrent),type);
		}
		return output;
	}
	
	/**
	 * Method    : selectMenu
	 * 
	 * Overview: Selecciona un menu.
	 * 
	 * @param element  
	 * @param attribute
	 * @throws GeneralLeanFtException
	 */
	protected void selectMenu(Element element, Object attribute)throws GeneralLeanFtException {
	    // Other technologies match no case and select nothing.
	    switch(browserType)
	  {  
	  // For WINDOWS the attribute is turned into a menu path by buildMenuPath, and the item found
	  // at that path is selected.
	  case "WINDOWS": com.hp.lft.sdk.stdwin.Menu menu = (Menu)lftApplication.describe(element.getObjectType(), element.getObjectDescription());
	                  menu.select(menu.getItem(menu.buildMenuPath((String)attribute)));
	 break;
	  // For JAVA, a String attribute is selected as a submenu by its text.
	  case "JAVA": com.hp.lft.sdk.java.Menu menuJava = (com.hp.lft.sdk.java.Menu)lftApplication.describe(element.getObjectType(), element.getObjectDescription());
	               if(attribute instanceof String)  menuJava.selectSubMenu((String)attribute);
	               else if(attribute instanceof Integer) menuJava.getSubMenus().get((Integer)attribute);
	 break;
	  }
	}
	
	/**
	 * Method    : dragAndDrop
	 * 
	 * Overview: Arrastra un objeto y lo suelta sobre otro.
	 * 
	 * @param locator
	 * @param locator2
	 */
	protected void dragAndDrop(Element locator, Element locator2){
		// Both identifications are built before the try block, so an error in either locator is
		// not caught here.
		String identification1=setIdentificationObject(locator.getBy(),locator.getValue());
		String identification2=setIdentificationObject(locator2.getBy(),locator2.getValue());
		try {	
			// Source object: builder and exec hold it.
			builder = new Interpreter().eval("new "+baseExpressionType+"."+locator.getType()+"Description.Builder();");
			new Interpreter().eval("setAccessibility(true);(("+baseExpressionType+"."+locator.getType()+"Description.Builder)com.quadevio.EFALeanFT.builder)"+identification1);
			exec = new Interpreter().eval(baseExpression+".describe("+baseExpressionType+"."+locator.getType()+".class, (("+baseExpressionType+"."+locator.getType()+"Description.Builder)com.quadevio.EFALeanFT.builder).build());");		
			// Target object: builder2 and exec2 hold it, so both objects still exist for the final
			// script.
			builder2 = new Interpreter().eval("new "+baseExpressionType+"."+locator2.getType()+"Description.Builder();");
			new Interpreter().eval("setAccessibility(true);(("+baseExpressionType+"."+locator2.getType()+"Description.Builder)com.quadevio.EFALeanFT.builder2)"+identification2);
			exec2 = new Interpreter().eval(baseExpression+".describe("+baseExpressionType+"."+locator2.getType()+".class, (("+baseExpressionType+"."+locator2.getType()+"Description.Builder)com.quadevio.EFALeanFT.builder2).build());");		
			// Drags the source onto the target with dragAndDropOn.
			new Interpreter().eval("setAccessibility(true);(("+baseExpressionType+"."+locator.getType()+")com.quadevio.EFALeanFT.exec).dragAndDropOn(("+baseExpressionType+"."+locator2.getType()+")com.quadevio.EFALeanFT.exec2);");		 
		 } catch (Exception e) 
		 {
			// Errors are logged and not thrown, so the caller cannot tell whether the drag
			// happened.
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        logger.error(sw.toString());			
		}		
	}
	
	/**
	 * Method    : switchWindow
	 * 
	 * Overview: Cambia a otra ventana del navegador.
	 * 
	 * @param window
	 * @throws EvalError
	 * @throws GeneralLeanFtException
	 */
	private void switchWindow(Element window) throws EvalError, GeneralLeanFtException{
		// The trailing ";" is removed so the property chain can sit inside the BrowserDescription
		// builder expression.
		String identification=setIdentificationObject(window.getBy(),window.getValue()).replace(";", "");
		// The script assigns the attached browser to the field that baseExpression names; with the
		// default root this replaces application, so later scripts act on the new browser.
		new Interpreter().eval("setAccessibility(true);"+baseExpression+" ="+baseExpressionType+".BrowserFactory.attach(new "+baseExpressionType+".BrowserDescription.Builder()"+identification+".build());");
	}
	
	/**
	 * Method    : switchWindowSTD
	 * 
	 * Overview: Cambia a otra ventana de escritorio.
	 * 
	 * @param window
	 * @throws EvalError
	 * @throws GeneralLeanFtException
	 */
	private void switchWindowSTD(Element window) throws EvalError, GeneralLeanFtException{
		// The trailing ";" is removed so the chain can sit inside the builder expression below.
		String identification=setIdentificationObject(window.getBy(),window.getValue()).replace(";", "");
		// Assigns the described desktop window, of the element's type, to the field that
		// baseExpression names.
		new Interpreter().eval("setAccessibility(true);"+baseExpression+" = com.hp.lft.sdk.Desktop.describe("+baseExpressionType+"."+window.getType()+".class, new "+baseExpressionType+"."+window.getType()+"Description.Builder()"+identification+".build());");
	}
	
	/**
	 * Method    : selectByIndex
	 * 
	 * @param action
	 * @param type
	 * @param objectType
	 * @param locator
	 * @param attribute
	 * @throws EvalError
	 * @throws GeneralLeanFtException
	 */
	private void selectByIndex(String action, String type, String objectType, String locator, Object attribute) throws EvalError, GeneralLeanFtException{
		// Builds builder and exec with the same steps as executeAction, then works on exec
		// directly in Java.
		String identification=setIdentificationObject(type,locator);
		builder = new Interpreter().eval("new "+baseExpressionType+"."+objectType+"Description.Builder();");
		new Interpreter().eval("setAccessibility(true);(("+baseExpressionType+"."+objectType+"Description.Builder)com.quadevio.EFALeanFT.builder)"+identification);
		exec = new Interpreter().eval(baseExpression+".describe("+baseExpressionType+"."+objectType+".class, (("+baseExpressionType+"."+objectType+"Description.Builder)com.quadevio.EFALeanFT.builder).build());");
		// exec is cast to the web ListBox, so this works only for web list boxes. A String is
		// selected by text, an Integer by index, each as a one-item array.
		if(attribute instanceof String )  ((ListBox)exec).select(new String[]{(String)attribute});
		if(attribute instanceof Integer ) ((ListBox)exec).select(new int[]{(Integer)attribute});
	}
	
	/**
	 * Method    : countElements
	 * 
	 * Overview: Cuenta los elementos que coinciden con el localizador.
	 * 
	 * @param locator
	 */
	protected String countElements(Element locator){
		// Builds the description, then counts the matching children of the root.
		try {
			String identification=setIdentificationObject(locator.getBy(),locator.getValue());
			builder = new Interpreter().eval("new "+baseExpressionType+"."+locator.getType()+"Description.Builder();");
			new Interpreter().eval("setAccessibility(true);(("+baseExpressionType+"."+locator.getType()+"Description.Builder)com.quadevio.EFALeanFT.builder)"+identification);
			// findChildren returns an array, and its length becomes the count, given as text.
			return String.valueOf(new Interpreter().eval("setAccessibility(true);"+baseExpression+".findChildren("+baseExpressionType+"."+locator.getType()+".class, (("+baseExpressionType+"."+locator.getType()+"Description.Builder)com.quadevio.EFALeanFT.builder).build()).length"));
		} catch (Exception e) { return "0" ;}
	}
	
	
	/** Method    : alertConfirmation
	 * 
	 * Overview: Handling Alerts and Message Boxes.   
	 * 
	 * @param   accept 	true para aceptar, false para cancelar
	 * @throws 	EvalError
	 */
 
	protected void alertConfirmation(boolean accept) throws EvalError{
		// Acts on the dialog of the current root: OK when accept is true, CANCEL otherwise.
		String base=baseExpression+".";
		if(accept){
			new Interpreter().eval(base+"handleDialog(com.hp.lft.sdk.web.DialogButton.OK);");
		}
		else{
			new Interpreter().eval(base+"handleDialog(com.hp.lft.sdk.web.DialogButton.CANCEL);");
		}
	}
	
	
	/**
	 * Saves a PNG capture of the whole default screen to path, creating its parent folders first.
	 */
	protected void getScreenshot(String path) throws Exception{
		File filename= new File(path);
		String name=filename.getName();
		// The folder is derived by removing the file name from path, so "out/shots/a.png" gives
		// "out/shots/".
		File file=new File(path.replace(name, ""));
		if(!file.exists()){ file.mkdirs(); }
		BufferedImage image = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
	    ImageIO.write(image, "png", new File(path));
	}
	
	/** Method    : waitForObject
	 * 
	 * Overview: Wait for an Object to be Present on the Page.
	 * 
	 * @param   element 	Un elemento completo(tipo y path del objeto)
	 * @param   timeOut 	Tiempo de espera el script detendrá la ejecución en la lectura hasta que pasen XX segundos.
	 * @return  true  	El elemento se muestra correctamente
	 * @return  false   No se muestra el elemento
	 */
	protected boolean waitForObject(Element element, int timeOut){
		
		  try {
			   // The SAP, desktop and terminal branches check once a second. When the last of
			   // timeOut checks fails they throw TimeLimitExceededException, which the catch below
			   // turns into false.
			   if(browserType.equals("SAP")) {
				   for (int i=0; i < timeOut; i++) {
						if (lftSAPApplication.describe(element.getObjectType(), element.getObjectDescription()).exists()) {
							return true;
						}
						else {
							logger.info("Attempt:" + (i + 1) + " - Unable to locate element: " + element.getObjectType() + " " + element.getObjectDescription());
							if (i == timeOut - 1) {
								// Example: timeOut 3 checks three times with about two seconds of
								// pauses, then gives up without a third pause.
								throw new TimeLimitExceededException("Unable to locate element: " + element.getObjectType());
							}
							Thread.currentThread().sleep(1000);
						}
				   }
			   }else if(browserType.equals("WPF")  || browserType.equals("WINFORMS")  || browserType.equals("WINDOWS") || browserType.equals("JAVA")  ) {
				   for (int i=0; i < timeOut; i++) {
						if (lftApplication.describe(element.getObjectType(), element.getObjectDescription()).exists()) {
							return true;
						}
						else {
							logger.info("Attempt:" + (i + 1) + " - Unable to locate element: " + element.getObjectType() + " " + element.getObjectDescription());
							if (i == timeOut - 1) {
								throw new TimeLimitExceededException("Unable to locate element: " + element.getObjectType());
							}
							Thread.currentThread().sleep(1000);
						}
				   }
			   }else if(browserType.equals("TERMINAL")){
				   for (int i=0; i < timeOut; i++) {
						if (lftTerminalApplication.describe(element.getObjectType(), element.getObjectDescription()).exists(0)) {
							return true;
						}
						else {
							logger.info("Attempt:" + (i + 1) + " - Unable to locate element: " + element.getObjectType() + " " + element.getObjectDescription());
							if (i == timeOut - 1) {
								throw new TimeLimitExceededException("Unable to locate element: " + element.getObjectType());
							}
							Thread.currentThread().sleep(1000);
						}
				   }
			   }else{
				// Web and mobile describe the object through scripts and pass timeOut to exists,
				// so the waiting happens inside LeanFT.
				String type = element.getBy(), locator = element.getValue(), objectType = element.getType();
				String identification=setIdentificationObject(type,locator);
				builder = new Interpreter().eval("new "+baseExpressionType+"."+objectType+"Description.Builder();");
				new Interpreter().eval("setAccessibility(true);(("+baseExpressionType+"."+objectType+"Description.Builder)com.quadevio.EFALeanFT.builder)"+identification);
				exec = new Interpreter().eval(baseExpression+".describe("+baseExpressionType+"."+objectType+".class, (("+baseExpressionType+"."+objectType+"Description.Builder)com.quadevio.EFALeanFT.builder).build());");		
				String base="com.quadevio.EFALeanFT.exec.";
				// The result is parsed from text, so only "true" counts as found.
				return Boolean.parseBoolean(new Interpreter().eval(base + "exists("+timeOut+");").toString());
			 }
			   // Reached only when timeOut is zero or less, because then no loop branch checks
			   // anything.
			   return false;
		} catch (EvalError e) {
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        logger.error(sw.toString());
			return false;
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        logger.error(sw.toString());
			return false;
		}
	}
	
	/** Method    : waitPageToLoad
	 * 
	 * Overview: Wait Page element to be Present on the Page.
	 * 
	 * @return  true  	El elemento se muestra correctamente
	 * @return  false   No se muestra el elemento
	 */
	protected boolean waitPageToLoad(){
		try {
			// Casts application to a web Browser, so this works only after a browser was launched.
			String base="((com.hp.lft.sdk.web.Browser)com.quadevio.EFALeanFT.application)";
			new Interpreter().eval(base + ".sync();");
			return true;
		} catch (EvalError e) 
		{
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        logger.error(sw.toString());
			return false;
		} catch (Exception e) 
		{
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        logger.error(sw.toString());
			return false;
		}
	}
	
	/** Method    : isAlertPresent
	 * 
	 * Overview: Handling Alerts and Message Boxes.   
	 * 
	 * @return 	isAlertPresent
	 */
	protected boolean isAlertPresent(){
		// Only a web start (IE, CHROME or FIREFOX) asks the browser; any other type returns false.
		if(!baseExpressionType.endsWith("web"))
			return false;
		try {
			// The hasDialog result is turned into text and parsed back into a boolean.
			String output=String.valueOf(new Interpreter().eval("((com.hp.lft.sdk.web.Browser)com.quadevio.EFALeanFT.application).hasDialog();"));
			return Boolean.parseBoolean(output);
		} catch (EvalError e) 
		{
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        logger.error(sw.toString());
			return false;
		}
	}
	
	/** Method    : clearCache
	 * 
	 * Overview: Handling Browser and Page Methods.
	 * 
	 * @throws   EvalError
	 * 
	 */
	private void clearCache() throws EvalError{
		// Works on the desktop and exec fields of EFASilk, not on this class's fields, and calls
		// clearCache on the BrowserApplication it finds.
		exec = new Interpreter().eval("com.quadevio.EFASilk.desktop.find(\"//BrowserApplication\")");
		String base="((com.borland.silktest.jtf.xbrowser.BrowserApplication)com.quadevio.EFASilk.exec).";
		new Interpreter().eval(base + "clearCache();");
	}
	
	/**
	 * Method    : switchBrowser
	 * @param browser 
	 * 
	 */
	protected void switchBrowser(String browser) {
	}
	
	/**
	 * Method    : attToString
	 * 
	 * Overview: Une los atributos separados por comas y los encierra entre comillas.
	 * 
	 * @param cv_attributes
	 */
	private String attToString(String[] cv_attributes){
		// {"a","b"} joins to a, b and is then quoted as one literal, "a, b".
		String output="";
	      for (int i = 0; i < cv_attributes.length; i++) {
	          if (i != 0)
	              output += ", ";
	          output += cv_attributes[i];
	      }
	      // An empty array returns an empty string with no quotes, so the generated call has no
	      // arguments. Backslashes and quotes inside the values are escaped for the literal.
	      if (cv_attributes.length >= 1)
	          output = "\"" + output.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	      return output;
	}
	
	/**
	 * Method    : attToStringOtherApps
	 * 
	 * Overview: Une los atributos separados por comas.
	 * 
	 * @param cv_attributes
	 */
	private String attToStringOtherApps(String[] cv_attributes){
		// Joins without quotes or escaping for direct Java calls: {"a","b"} gives a, b.
		String output="";
	      for (int i = 0; i < cv_attributes.length; i++) {
	          if (i != 0)
	              output += ", ";
	          output += cv_attributes[i];
	      }      
	      return output;
	}

	/**
	 * Method    : switchToFrame
	 * 
	 * Overview: Almacena el nuevo contenido/contexto del frame indicado.
	 * 
	 * @param frame
	 * @throws EvalError
	 * @throws GeneralLeanFtException
	 */
	private void switchToFrame(Element frame) throws EvalError, GeneralLeanFtException{
		// The trailing ";" is removed so the chain can be inlined into the describe expression
		// below.
		String identification=setIdentificationObject(frame.getBy(),frame.getValue()).replace(";", "");
		// These two scripts set builder but do not change the root; the frame is entered only
		// through the string change below.
		builder = new Interpreter().eval("new "+baseExpressionType+"."+frame.getType()+"Description.Builder();");
		new Interpreter().eval("setAccessibility(true);(("+baseExpressionType+"."+frame.getType()+"Description.Builder)com.quadevio.EFALeanFT.builder)"+identification+".build()");
		// Frames nest: each call wraps the root in one more describe, so later scripts resolve
		// objects inside the frame until switchToDefaultContent resets the root.
		baseExpression=baseExpression+".describe("+baseExpressionType+"."+frame.getType()+".class, new "+baseExpressionType+"."+frame.getType()+
				"Description.Builder()"+identification+".build())";
	}

	/**
	 * Method    : switchToDefaultContent
	 * 
	 * Overview: Vuelve al contenido principal de la aplicacion.
	 * 
	 * @throws EvalError
	 */
	private void switchToDefaultContent() throws EvalError{
		// Resets the root to the launched application, which drops any frame, window or setBase
		// path.
		baseExpression="com.quadevio.EFALeanFT.application";
	}
	
	/**
	 * Method    : setApplicationTree
	 * 
	 * Overview: Set the application tree to work with.
	 * 
	 * @param lftApp
	 */
	public static void setApplicationTree(TopLevelObject lftApp) {
		// Must be called before the desktop and Java Element-based actions, which describe under
		// this window.
		lftApplication = lftApp;
	}
	
	/**
	 * Method    : setApplicationTree
	 * 
	 * Overview: Set the application tree to work with.
	 * 
	 * @param lftApp
	 */
	public static void setApplicationTree(com.hp.lft.sdk.te.Screen lftApp) {
		// Must be called before terminal Element-based actions, getAreaText and the terminal
		// waits.
		lftTerminalApplication = lftApp;
	}
	
	/**
	 * Method    : setApplicationTree
	 * 
	 * Overview: Set the application tree to work with.
	 * 
	 * @param lftApp
	 */
	public static void setApplicationTree(com.hp.lft.sdk.sap.gui.Window lftApp) {
		// Must be called before SAP Element-based actions and sendKey in executeActionWindow.
		lftSAPApplication = lftApp;
	}
	
	/**
	 * Method    : closeTransaction
	 * 
	 * Overview: Cierra la sesion SAP actual.
	 * 
	 * @throws GeneralLeanFtException
	 */
	public static void closeTransaction() throws GeneralLeanFtException {
		// Closes the sapSession object referenced here.
		sapSession.close();
	}
	
	/**
	 * Method    : closeBrowser
	 * 
	 * Overview: Cierra el navegador.
	 */
	public static void closeBrowser() {
		// Assumes application holds a Browser from a web launch; a LeanFT failure is logged and
		// not thrown.
		try {
			((Browser)application).close();
		} catch (GeneralLeanFtException e) {
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        logger.error(sw.toString());
		}
	}
	
	/**
	 * Method    : close
	 * 
	 * Overview: Termina el proceso de la aplicacion.
	 */
	public static void close() {
		((Process) application).destroy();
	}
	
	/**
	 * Method    : getAreaText
	 * 
	 * Overview: Devuelve el texto de un area de la pantalla del terminal.
	 * 
	 * @throws GeneralLeanFtException
	 */
	public static String getAreaText(com.hp.lft.sdk.te.Area area) throws GeneralLeanFtException {
		// Reads the text of the given area from the current terminal screen.
		return lftTerminalApplication.getText(area);
	}
	
}
