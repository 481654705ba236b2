/*
 * Drives a test-management server's REST interface over HTTP for automated test runs. Every
 * request carries a Basic authorization header built by setUserName, and each URL joins the base
 * URL from setBaseUrl with the project path from setProjectUrl; entity calls swap "api" for "rest"
 * in the base. A typical run goes through createNewExecution, which remembers the new run id, then
 * getStepsFromExecution, which loads that run's step ids. After that, logTest is called once per
 * step to set its status and record its actual result. The run id, the step id list and the step
 * counter are instance state shared by these calls, so one instance tracks one run at a time.
 */
package com.quadevio.integration;

import com.quadevio.data.XML;

import java.awt.List;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import junit.framework.TestCase;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.fluent.Content;
import org.apache.http.client.fluent.Request;
import org.apache.http.client.fluent.Response;
import org.apache.http.entity.ContentType;
import org.xml.sax.SAXException;

public class QCConnect extends TestCase{
	
	/**
	 * Base URL that every request starts with; the empty default yields relative URLs until
	 * setBaseUrl is called.
	 */
	private String _qcUrlApi = "" ;
	/**
	 * Appended directly after the base URL and before resource names such as "defects" or "runs/",
	 * so it has to end where those names can follow it.
	 */
	private String _qcProjectUrlPath;
	private String _authString;
	/**
	 * Base64 form of "name:password", sent as the Basic credential in every request; null until
	 * setUserName runs.
	 */
	private String _authStringEnc;
	/**
	 * Step ids, as strings, in the order they appear in the last run-steps response parsed by
	 * getSteps; logTest indexes into it with step.
	 */
	private java.awt.List stepList;
	/**
	 * One-based position in stepList of the next step logTest will report, from the first. It only
	 * moves forward when logTest passes its bounds check.
	 */
	private int step = 1;
	/**
	 * Id of the run created by the last createNewExecution call; the parameterless
	 * getStepsFromExecution and logTest both target this run.
	 */
	private int executionId;
	/**
	 * Only stored and read back through changeLogging and doLogTest; the logTest method below does
	 * not consult it.
	 */
	private boolean logTest = true;
	private boolean qCEnabled = false;
	/**
	 * Filled by the two-argument createNewExecution with the plan name looked up for its test id.
	 */
	public String testPlanName;
	public QCConnect(){
	}
	
	public int getStep() {
		return step;
	}

	public boolean isQCEnabled() {
		return qCEnabled;
	}

	public void setStep(int stepNum) {
		step = stepNum;
	}

	public void changeLogging(boolean t){
		logTest = t;
	}
	public String getQCUrl(){
		return _qcUrlApi;
	}
	public List getStepList() {
		return stepList;
	}
	public void setBaseUrl(String url){
		_qcUrlApi = url;
	}
	public boolean doLogTest(){
		return logTest;
	}
	/**
	 * getBytes uses the platform default charset, so non-ASCII credentials encode differently on
	 * different machines.
	 */
	public void setUserName(String name, String password){
		_authString = name + ":" + password;
		_authStringEnc = new String(Base64.encodeBase64(_authString.getBytes()));
	}
	
	public void setProjectUrl(String projectUrl){
		_qcProjectUrlPath = projectUrl;
	}
	
	/**
	 * Returns the HTTP status code rather than content, so a rejected sign-in shows up as a code
	 * such as 401 instead of an exception.
	 */
	public int login() throws ClientProtocolException, IOException{
		
		//Signing in with Basic authorization
		
		Response response = Request.Post(_qcUrlApi + "authentication/sign-in")
				.addHeader("Content-Type", "application/json")
				.addHeader("Accept", "application/json")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();

		return response.returnResponse().getStatusLine().getStatusCode();
		
	}
	public int signOut() throws ClientProtocolException, IOException{
		
		//Destroying the existing session
		Response response = Request.Post(_qcUrlApi + "authentication/sign-out")
				.addHeader("Content-Type", "application/json")
				.addHeader("Accept", "application/json")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();

		return response.returnResponse().getStatusLine().getStatusCode();
		
	}
	/**
	 * returnContent in the fluent API throws an HttpResponseException for status codes of 300 and
	 * above, unlike the status-code methods here.
	 */
	public Content getDefects() throws ClientProtocolException, IOException{

		Response response = Request.Get(_qcUrlApi + _qcProjectUrlPath + "defects")
				.addHeader("Content-Type", "application/json")
				.addHeader("Accept", "application/json")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();

		return response.returnContent();
	}
	
	/**
	 * Requests the same defects list as getDefects but returns only the status code, so callers
	 * can probe credentials and project path without parsing anything.
	 */
	public int checkConnection() throws ClientProtocolException, IOException{

		Response response = Request.Get(_qcUrlApi + _qcProjectUrlPath + "defects")
				.addHeader("Content-Type", "application/json")
				.addHeader("Accept", "application/json")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();

		return response.returnResponse().getStatusLine().getStatusCode();
	}
	
	/**
	 * The file path is resolved by java.io.File, so a relative path is taken against the working
	 * directory.
	 */
	public int addAttachmentToRun(String file, int runId) throws ClientProtocolException, IOException, URISyntaxException{

		File fil = new File(file);

		// String.replace swaps every occurrence of "api" in the base URL, turning an ".../api/"
		// base into ".../rest/" for entity endpoints.
		Response response = Request.Post(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath
				+ "runs/" + runId + "/attachments")
				.addHeader("Content-Type", "application/octet-stream")
				.addHeader("Accept", "application/xml")
				.addHeader("Slug", fil.getName())
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.bodyFile(fil, ContentType.MULTIPART_FORM_DATA)
				.execute();

		return response.returnResponse().getStatusLine().getStatusCode();

	}

	/**
	 * The status text goes into the XML without escaping, so callers pass plain values such as
	 * "Passed", "Failed" or "Blocked", as logTest does.
	 */
	public int updateStepExecution(String status, int runId, int stepId) throws ClientProtocolException, IOException{

		String xmlString = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?>"
				+ "<Entity Type='run-step'><Fields><Field Name='status'> <Value>"
				+ status
				+ "</Value> </Field></Fields><RelatedEntities/></Entity>";

		Response response = Request.Put(_qcUrlApi.replace("api", "rest") 
				+ _qcProjectUrlPath + "runs/" + runId + "/run-steps/" + stepId + "/")
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.bodyString(xmlString, ContentType.APPLICATION_XML)				
				.execute();

		return response.returnResponse().getStatusLine().getStatusCode();

	}

	public int addAttachmentToStep(String file, int stepId) throws ClientProtocolException, IOException{

		File fil = new File(file);


		Response response = Request.Post(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath
				+ "run-steps/" + stepId + "/attachments")
				.addHeader("Content-Type", "application/octet-stream")
				.addHeader("Accept", "application/xml")
				.addHeader("Slug", fil.getName())
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.bodyFile(fil, ContentType.MULTIPART_FORM_DATA)
				.execute();

		return response.returnResponse().getStatusLine().getStatusCode();

	}

	/**
	 * Same XML shape as the step update, but with entity type 'run', and PUT to the run itself.
	 */
	public int updateTestExecution(String status, int runId) throws ClientProtocolException, IOException{

		String xmlString = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?>"
				+ "<Entity Type='run'><Fields><Field Name='status'> <Value>"
				+ status + "</Value> </Field></Fields><RelatedEntities/></Entity>";


		Response response = Request.Put(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath + "runs/" + runId)
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.bodyString(xmlString, ContentType.APPLICATION_XML)
				.execute();

		return response.returnResponse().getStatusLine().getStatusCode();
	}
	
	/**
	 * Takes a complete URL rather than a path, and returns the raw response body; createNewDefect
	 * uses it to read a run.
	 */
	public String getXMLFrom(String xmlUrl) throws ClientProtocolException, IOException{

		Response response = Request.Get(xmlUrl)
				.addHeader("Content-Type", "application/xml") 
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();

		return response.returnContent().toString();

	}
	
	/**
	 * Sends a PUT with no body to the given full URL and returns the response text.
	 */
	public String putXMLFrom(String xmlUrl) throws ClientProtocolException, IOException{

		Response response = Request.Put(xmlUrl)
				.addHeader("Content-Type", "application/xml") 
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();

		return response.returnContent().toString();

	}
	/**
	 * Posts a new run with status Failed linked to the given test and test-set cycle. It then
	 * reads the server-assigned id from the reply, stores it in executionId and returns it. The
	 * case name is XML-escaped because it lands inside a Value element.
	 */
	public int createNewExecution(String caseName, int testId, int cycleId) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException{

		String xmlString = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?><Entity Type='run'><Fields><Field Name='name'><Value>"
				+ StringEscapeUtils.escapeXml10(caseName) + "</Value></Field>"
				+ "<Field Name='testcycl-id'><Value>"+ cycleId + "</Value></Field> "
				+ "<Field Name='cycle-id'><Value>0</Value></Field><Field Name='test-id'><Value>"
				+ testId + "</Value></Field>"
				+ "<Field Name='subtype-id'><Value>hp.qc.run.MANUAL</Value></Field>"
				+ "<Field Name='status'><Value>Failed</Value></Field><Field Name='owner'><Value>qcuser</Value></Field> </Fields><RelatedEntities/></Entity>";


		Response response = Request.Post(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath + "runs/")
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.bodyString(xmlString, ContentType.APPLICATION_XML)
				.execute();
		XML xmlTest = new XML(response.returnContent().toString());
		xmlTest.loadData();
		// loadData has to run before the parsed fields are read; a reply with no "id" field makes
		// Integer.parseInt throw NumberFormatException.
		executionId = Integer.parseInt(xmlTest.data.get("id"));
		return Integer.parseInt(xmlTest.data.get("id"));
	}
	
	/**
	 * Same run creation as the three-argument overload, except the cycle is looked up: getPlanName
	 * turns the test id into a plan name, and getLastTestCycle finds the cycle that name maps to
	 * among the test instances. That costs two extra GET requests before the POST.
	 */
	public int createNewExecution(String caseName, int testId) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException{
		testPlanName = getPlanName(testId);
		int cycleId = getLastTestCycle(testPlanName);
		String xmlString = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?><Entity Type='run'><Fields><Field Name='name'><Value>"
				+ StringEscapeUtils.escapeXml10(caseName) + "</Value></Field>"
				+ "<Field Name='testcycl-id'><Value>"+ cycleId + "</Value></Field> "
				+ "<Field Name='cycle-id'><Value>0</Value></Field><Field Name='test-id'><Value>"
				+ testId + "</Value></Field>"
				+ "<Field Name='subtype-id'><Value>hp.qc.run.MANUAL</Value></Field>"
				+ "<Field Name='status'><Value>Failed</Value></Field><Field Name='owner'><Value>qcuser</Value></Field> </Fields><RelatedEntities/></Entity>";


		Response response = Request.Post(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath + "runs/")
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.bodyString(xmlString, ContentType.APPLICATION_XML)
				.execute();
		XML xmlTest = new XML(response.returnContent().toString());
		xmlTest.loadData();
		executionId = Integer.parseInt(xmlTest.data.get("id"));
		return Integer.parseInt(xmlTest.data.get("id"));
	}
	
	/**
	 * Fetches the run-steps of the given run and parses their ids. As a side effect this replaces
	 * stepList, which logTest reads.
	 */
	public List getStepsFromExecution(int runId) throws ClientProtocolException, IOException{
		System.out.println();
		Response response = Request.Get(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath + "runs/"+ runId + "/run-steps/")
				.addHeader("Content-Type", "application/xml") 
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();
		String fullXML = response.returnContent().toString();
		return getSteps(fullXML);
	}
	
	/**
	 * Uses executionId, so createNewExecution must have run on this instance first, otherwise the
	 * run id is 0.
	 */
	public List getStepsFromExecution() throws ClientProtocolException, IOException{
		System.out.println();
		Response response = Request.Get(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath + "runs/"+ executionId + "/run-steps/")
				.addHeader("Content-Type", "application/xml") 
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();
		String fullXML = response.returnContent().toString();
		return getSteps(fullXML);
	}
	
	// Collects every id field value from the run-steps XML
	private java.awt.List getSteps(String fullXML) {
		java.awt.List steps = new java.awt.List();
		String xml = fullXML;
		int markerIndex = 0;
		while(xml.indexOf("<Field Name=\"id\"><Value>") >= 0){
			markerIndex = xml.indexOf("<Field Name=\"id\"><Value>");
			// 24 is the length of the marker string, so the cut starts exactly at the id value;
			// for `<Field Name="id"><Value>57</Value>` the added item is "57".
			xml = xml.substring(markerIndex + 24, xml.length());
			steps.add(xml.substring(0, xml.indexOf("</Value>")));
		}
		stepList = steps;
		return steps;
	}
	
	/**
	 * Sends the same run-step status XML as updateStepExecution, to the step URL without a
	 * trailing slash, and returns the status code.
	 */
	public int updateTestStepStatus(int runId, int stepId, String status) throws ClientProtocolException, IOException{
		String xmlString = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?>"
				+ "<Entity Type='run-step'><Fields><Field Name='status'> <Value>"
				+ status
				+ "</Value> </Field></Fields><RelatedEntities/></Entity>";

		Response response = Request.Put(_qcUrlApi.replace("api", "rest") 
				+ _qcProjectUrlPath + "runs/" + runId + "/run-steps/" + stepId)
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.bodyString(xmlString, ContentType.APPLICATION_XML)				
				.execute();

		return response.returnResponse().getStatusLine().getStatusCode();
	}
	
	/**
	 * Reads one run-step and returns the value of its "name" field.
	 */
	public String getTestStepDescription(int stepId) throws ClientProtocolException, IOException{
		Response response = Request.Get(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath 
				+ "/run-steps/" + stepId )
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();
		String fullXML = response.returnContent().toString();
		return getStepDescriptionFromXML(fullXML);
	}
	
	/**
	 * Expects the marker to be present; 26 is the length of `<Field Name="name"><Value>`, so the
	 * cut starts at the value and the text up to the first "</Value>" after it is returned.
	 */
	private String getStepDescriptionFromXML(String xml) {
		String description = "";
		int markerIndex = 0;
		markerIndex = xml.indexOf("<Field Name=\"name\"><Value>");
		xml = xml.substring(markerIndex + 26, xml.length());
		description = xml.substring(0, xml.indexOf("</Value>"));
		return description;
	}
	
	/**
	 * Reads the run to get its name and test id, looks up the test's plan name, and posts a defect
	 * whose HTML description lists the test, the run and the run id. The defect's run-reference
	 * field carries runId. Returns the HTTP status of the POST.
	 */
	public int createNewDefect(int runId) throws IOException, SAXException, ParserConfigurationException {

		XML run = new XML(getXMLFrom(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath + "runs/" + runId));
		run.loadData();
		// The names go into HTML that is itself an XML value, so they are escaped for both.
		String runName = StringEscapeUtils.escapeXml10(StringEscapeUtils.escapeHtml4(run.data.get("name")));
		String testName = StringEscapeUtils.escapeXml10(StringEscapeUtils.escapeHtml4(getPlanName(Integer.parseInt(run.data.get("test-id")))));

		String xmlString = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?><Entity "
				+ "Type='defect'><ChildrenCount><Value>0</Value></ChildrenCount><Fields><Field Name='detection-version'>"
				+ "<Value></Value></Field><Field Name='subject'><Value>1001</Value></Field>"
				+ "<Field Name='description'><Value>&lt;html&gt;&lt;body&gt;\r\n&lt;div align=&quot;left&quot;&gt;\r\n&lt;b&gt;&lt;"
				+ "font color=&quot;#000080&quot;&gt;Test Set: &lt;/font&gt;&lt;/b&gt;default\r\n&lt;br /&gt;\r\n&lt;b&gt;&lt;"
				+ "font color=&quot;#000080&quot;&gt;Test: &lt;/font&gt;&lt;/b&gt;" + testName + "\r\n&lt;br /&gt;\r\n&lt;b&gt;&lt;font color=&quot;#000080&quot;&gt;"
				+ "Run: &lt;/font&gt;&lt;/b&gt;" + runName + "\r\n&lt;br /&gt;\r\n&lt;br /&gt;\r\n&lt;b&gt;&lt;font color=&quot;#000080&quot;&gt;"
				+ "Test Parameters: &lt;/font&gt;&lt;/b&gt;\r\n&lt;br /&gt;\r\n&lt;b&gt;&lt;font color=&quot;#000080&quot;&gt;Run[" + runId + "] : &lt;/font&gt;&lt;/b&gt;"
				+ runName + "\r\n&lt;br /&gt;\r\n&lt;/div&gt;\r\n&lt;/body&gt;&lt;/html&gt;</Value></Field>"
				+ "<Field Name='target-rcyc'><Value></Value></Field><Field Name='project'><Value></Value></Field><Field Name='has-linkage'>"
				+ "<Value>N</Value></Field><Field Name='last-modified'><Value>2017-08-01 07:04:32</Value></Field><Field Name='has-others-linkage'>"
				+ "<Value>Y</Value></Field><Field Name='attachment'><Value></Value></Field><Field Name='cycle-id'/><Field Name='request-type'>"
				+ "<Value></Value></Field><Field Name='creation-time'><Value>2017-08-01</Value></Field><Field Name='actual-fix-time'/>"
				+ "<Field Name='id'><Value>6</Value></Field><Field Name='run-reference'><Value>" + runId + "</Value></Field><Field Name='request-note'><Value></Value></Field>"
				+ "<Field Name='request-server'><Value></Value></Field><Field Name='severity'><Value>5-Urgent</Value></Field><Field Name='to-mail'>"
				+ "<Value></Value></Field><Field Name='owner'><Value></Value></Field><Field Name='detected-by'><Value>qcuser</Value></Field>"
				+ "<Field Name='step-reference'/><Field Name='estimated-fix-time'/><Field Name='reproducible'><Value>Y</Value></Field>"
				+ "<Field Name='ver-stamp'><Value>1</Value></Field><Field Name='request-id'/><Field Name='priority'><Value></Value></Field>"
				+ "<Field Name='cycle-reference'><Value></Value></Field><Field Name='environment'><Value></Value></Field><Field Name='target-rel'>"
				+ "<Value></Value></Field><Field Name='test-reference'/><Field Name='planned-closing-ver'><Value></Value></Field><Field Name="
				+ "'extended-reference'><Value></Value></Field><Field Name='dev-comments'><Value></Value></Field><Field Name='detected-in-rcyc'>"
				+ "<Value></Value></Field><Field Name='closing-version'><Value></Value></Field><Field Name='name'><Value>Defect93</Value></Field>"
				+ "<Field Name='has-change'><Value></Value></Field><Field Name='detected-in-rel'><Value></Value></Field><Field Name='status'>"
				+ "<Value>New</Value></Field><Field Name='closing-date'/></Fields><RelatedEntities/></Entity>"; {

			// Posts the built defect entity and returns only the status code, so a rejected defect
			// is reported by its code rather than by an exception.
			Response response = Request.Post(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath
					+ "defects")
					.addHeader("Content-Type", "application/xml")
					.addHeader("Accept", "application/xml")
					.addHeader("Authorization", "Basic " + _authStringEnc)
					.bodyString(xmlString, ContentType.APPLICATION_XML)
					.execute();

			return response.returnResponse().getStatusLine().getStatusCode();
		}

}
	
	public int getCurrentTestExecution(){
		return executionId;
	}
	
	/**
	 * Returns the raw XML of one run-step, unparsed.
	 */
	public String getTestStepContent(int stepId) throws ClientProtocolException, IOException{
		Response response = Request.Get(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath 
				+ "/run-steps/" + stepId )
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();
		return response.returnContent().toString();
	}
	
	/**
	 * The description is inserted verbatim between Fields tags, so the caller must pass complete
	 * Field elements with already-escaped values, as logTest does for the 'actual' field.
	 */
	public int updateStepDescription(String description, int runId, int stepId) throws ClientProtocolException, IOException{

		String xmlString = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?>"
				+ "<Entity Type='run-step'><Fields>"
				+ description
				+ "</Fields><RelatedEntities/></Entity>";

		Response response = Request.Put(_qcUrlApi.replace("api", "rest") 
				+ _qcProjectUrlPath + "runs/" + runId + "/run-steps/" + stepId + "/")
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.bodyString(xmlString, ContentType.APPLICATION_XML)				
				.execute();

		return response.returnResponse().getStatusLine().getStatusCode();

	}
	
	/**
	 * Returns the raw run-step XML; logTest parses it and reads its "expected" field.
	 */
	public String getExpectedResult(int stepId) throws ClientProtocolException, IOException{
		Response response = Request.Get(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath 
				+ "run-steps/" + stepId )
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();
		return response.returnContent().toString();
	}

	public void setEnable(boolean enable) {
		qCEnabled = enable;
	}

	/**
	 * Reports the step at position step in stepList. Result code 0 marks it Passed and copies its
	 * expected text into the actual field; 1 marks it Failed and 4 marks it Blocked, both using
	 * stepString[3] as the actual text. Then stepString[5] is attached unless it is "N/A".
	 * stepString must therefore have at least six entries, and stepList must have been loaded by
	 * getStepsFromExecution.
	 */
	public void logTest(int cv_testResult, String[] stepString) {
		// Once every listed step has been reported, calls return here without touching step; with
		// two ids and step at 3, nothing is sent.
		if(stepList.getItemCount() < step){
			return;
		}
		// step is one-based, so with stepList ["101","102"] and step 2 this picks step id 102.
		int currentStep = Integer.parseInt(stepList.getItem(step - 1));
		try {

			String desc = "";
			// 0 = passed, 1 = failed, 4 = blocked
			switch(cv_testResult){
			case 0:
				updateStepExecution("Passed", executionId, currentStep);
				String expected = getExpectedResult(currentStep);
				XML xmlTest = new XML(expected);
				xmlTest.loadData();
				desc = "<Field Name='actual'><Value>" + StringEscapeUtils.escapeXml10(xmlTest.data.get("expected")) + "</Value></Field>";
				updateStepDescription(desc, executionId, currentStep);
				break;
			case 1:
				updateStepExecution("Failed", executionId, currentStep);
				desc = "<Field Name='actual'><Value>" + StringEscapeUtils.escapeXml10(stepString[3]) + "</Value></Field>";
				updateStepDescription(desc, executionId, currentStep);
				break;
			case 4:
				updateStepExecution("Blocked", executionId, currentStep);
				desc = "<Field Name='actual'><Value>" + StringEscapeUtils.escapeXml10(stepString[3]) + "</Value></Field>";
				updateStepDescription(desc, executionId, currentStep);
				break;			
			}
			if(!stepString[5].equals("N/A")){
				addAttachmentToStep(stepString[5], currentStep);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		step++;
		
	}
	
	/**
	 * Downloads every test instance of the project and lets XML.getLastCycle pick the cycle id
	 * matching cycleName; createNewExecution passes a plan name here.
	 */
	public int getLastTestCycle(String cycleName) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException{
		Response response = Request.Get(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath 
				+ "/test-instances" )
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();
		String responseContent = response.returnContent().toString();
		XML xmlTest = new XML(responseContent);
		return xmlTest.getLastCycle(cycleName);
		
	}
	
	/**
	 * Downloads the full test list of the project and lets XML.getPlanName find the name for
	 * testId, so each lookup costs one request for all tests.
	 */
	public String getPlanName(int testId) throws ClientProtocolException, IOException, SAXException, ParserConfigurationException{
		Response response = Request.Get(_qcUrlApi.replace("api", "rest") + _qcProjectUrlPath 
				+ "/tests" )
				.addHeader("Content-Type", "application/xml")
				.addHeader("Accept", "application/xml")
				.addHeader("Authorization", "Basic " + _authStringEnc)
				.execute();
		String responseContent = response.returnContent().toString();
		XML xmlTest = new XML(responseContent);
		return xmlTest.getPlanName(testId);
	}
}
