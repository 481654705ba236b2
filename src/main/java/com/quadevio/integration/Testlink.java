/*
 * Reports one test result to a TestLink server through its XML-RPC API, then attaches the run's
 * evidence file. Callers fill the public static fields: key, URL, plan, project, build, platform,
 * case name or external id, and status. They then enable reporting and call publish, which
 * connects, resolves the ids, records the result and uploads the zip. All state is static, so
 * every instance and its accessors read and write the same values. Errors inside publish are
 * logged, not rethrown.
 */
package com.quadevio.integration;

import br.eti.kinoshita.testlinkjavaapi.TestLinkAPI;
import br.eti.kinoshita.testlinkjavaapi.constants.ExecutionStatus;
import br.eti.kinoshita.testlinkjavaapi.model.Build;
import br.eti.kinoshita.testlinkjavaapi.model.Platform;
import br.eti.kinoshita.testlinkjavaapi.model.TestCase;
import br.eti.kinoshita.testlinkjavaapi.util.TestLinkAPIException;

import com.quadevio.EFA;
import com.quadevio.LogMessage;
import com.quadevio.Utils;
import com.quadevio.Zip;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class Testlink {

	static final Logger logger = Logger.getLogger(Testlink.class);
	private static TestLinkAPI testlink; 
	public static String DEV_KEY;
	public static String URL;
	public static String TestPlanName;
	private static int testPlanId;
	private static String testSuiteName;
	private static int testSuiteId;
	public static String TestCaseName;
	/**
	 * Holds a TestLink external id; when it is non-null, publish looks up the case by this id
	 * instead of by name.
	 */
	public static String TestCaseId;
	private static int testId;
	private static int platformID;
	public static String TestProject;
	private static int projectId;
	public static String TestBuild;
	public static String Platform;
	private static int testBuildId;
	public static Status TestStatus;
	public static String TestExecutionNotes;
	private static boolean enableTestlink;
	private static int executionId;
	
	public enum Status {
		  BLOCKED, 
		  FAILED,
		  PASSED,
		  WARNING
	}

	public Testlink() {
		
	}
	
	public TestLinkAPI getTestlink() { 
		return testlink; 
	}
	
	public void setTestlink(TestLinkAPI testlink) {
		Testlink.testlink = testlink; 
	}
	
	public void setTestPlanId(int testPlanId) { 
		Testlink.testPlanId = testPlanId; 
	}
	
	public int getTestSuiteId() { 
		return testSuiteId; 
	} 
	
	public void setTestSuiteId(int testSuiteId) { 
		Testlink.testSuiteId = testSuiteId; 
	}
	
	public int getTestId() { 
		return testId; 
	}
	
	public void setTestId(int testId) { 
		Testlink.testId = testId; 
	}
	
	public int getProjectId() {
		return projectId;
	}
	
	public void setProjectId(int projectId) {
		Testlink.projectId = projectId;
	}
	
	public int getTestBuildId() {
		return testBuildId;
	}
	
	public void setTestBuildId(int testBuildId) {
		Testlink.testBuildId = testBuildId;
	}
	
	/**
	 * Both settings must be present before any connection is attempted. Each call replaces the
	 * shared client. A base URL U becomes U/lib/api/xmlrpc/v1/xmlrpc.php.
	 */
	protected static void createInstance() throws Exception {
		if (DEV_KEY == null)
			throw new Exception(LogMessage.get("testlinkDevKeyError"));
		
		if (URL == null)
			throw new Exception(LogMessage.get("testlinkUrlError"));

		try {
			URL urlTestlink = new URL(URL + "/lib/api/xmlrpc/v1/xmlrpc.php");  
			testlink = new TestLinkAPI(urlTestlink, DEV_KEY);
		} catch (TestLinkAPIException e) { 
			throw new Exception(e.getMessage());
		}
		catch (Exception e) {
			// the message ends up in the log, so the developer key is masked
			throw new Exception(String.format(LogMessage.get("testlinkUrlError"), URL, "****"));
		}
	}

	protected static int getTestCaseId(String testName, String testSuite, String testProject) {
		return testlink.getTestCaseIDByName(testName, testSuite, testProject, null);
	}
	
	protected static TestCase getTestCaseById(int id) {
		return testlink.getTestCase(id, null, null);
	}
	
	protected static TestCase getTestCaseByExternalId() throws Exception {
		try {
			return testlink.getTestCaseByExternalId(TestCaseId, null);
		} catch (Exception e)
			{
				throw new Exception(e.getMessage());
			}
	}

	/**
	 * A non-zero id already stored wins. Otherwise the plan is looked up by name and project, and
	 * a missing name or project throws an exception with no message.
	 */
	protected static int getTestPlanId() throws Exception {
		if (testPlanId != 0)
			return testPlanId;

		if (TestPlanName == null)
			throw new Exception(); 
		
		if (TestProject == null) 
			throw new Exception();
		
		try {
			return testlink.getTestPlanByName(TestPlanName, TestProject).getId();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Returns the id of the first build whose name equals TestBuild; count tracks the index, so
	 * builds[count] is the matching build. If nothing matches, including when TestBuild is null,
	 * the plan's latest build is used.
	 */
	protected static int getBuildId(int testPlanId) throws Exception {
		int count = 0;
		if (testPlanId == 0)
			throw new Exception(LogMessage.get("testlinkTestPlanIdError"));
		
		try {
			Build[] builds = testlink.getBuildsForTestPlan(testPlanId);
			for (Build build : builds) {
				if (build.getName().equals(TestBuild))
					return builds[count].getId();
				count++;
			}
			return testlink.getLatestBuildForTestPlan(testPlanId).getId();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * No matching name, or any failure while listing platforms, yields 0, which publish then
	 * passes to reportTCResult.
	 */
	protected static int getPlatformId(int testPlanId) throws Exception {
		int count = 0;
		if (testPlanId == 0)
			throw new Exception(LogMessage.get("testlinkTestPlanIdError"));
		
		try {
			Platform[] platforms = testlink.getTestPlanPlatforms(testPlanId);
			for (Platform platform : platforms) {
				if (platform.getName().equals(Platform))
					return platforms[count].getId();
				count++;
			}
				return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	public static void setEnable(boolean enableTestlink) {
		Testlink.enableTestlink = enableTestlink;
	}
	
	public static boolean isEnable() {
		return enableTestlink;
	}
	
	public static void publish() {

		// When reporting is disabled, nothing is contacted and no field is changed.
		if (!enableTestlink)
			return;

		try 
		{
			createInstance(); 
			// Only PASSED maps to a pass. BLOCKED, WARNING and a null status are all sent as
			// FAILED; for example, WARNING becomes ExecutionStatus.FAILED.
			ExecutionStatus statusTest = TestStatus == Testlink.Status.PASSED ? ExecutionStatus.PASSED : ExecutionStatus.FAILED;
			// An external id, when given, takes precedence over the lookup by case, suite and project
			// name.
			if (TestCaseId == null) 
				testId = getTestCaseId(TestCaseName, testSuiteName, TestProject);
			else {
				testId  = getTestCaseByExternalId().getId();
			}
			// The plan is resolved by name here rather than through getTestPlanId, so an id set
			// with setTestPlanId is overwritten.
			testPlanId = testlink.getTestPlanByName(TestPlanName, TestProject).getId();
			platformID = getPlatformId(testPlanId);
			testBuildId = getBuildId(testPlanId);
			// Execution notes are taken from EFA.stackTrace, replacing any TestExecutionNotes set
			// by the caller.
			TestExecutionNotes = EFA.stackTrace;
			// The returned execution id is stored because uploadExecutionEvidence attaches the
			// file to this execution.
			executionId = testlink.reportTCResult(testId, 0, testPlanId, statusTest, testBuildId,
					  null, TestExecutionNotes, false, null,
					  platformID, null, null, false).getExecutionId();
			// Runs only after a successful report, because any earlier exception skips straight to
			// the catch.
			uploadExecutionEvidence();
		}
		catch (Exception e) { 
			logger.error(e.getMessage()); 
		}
	}
	
	/**
	 * Sends the file named by Zip for the last execution path as a chunked Base64 attachment. A
	 * read failure is only logged, and nothing is sent.
	 */
	private static void uploadExecutionEvidence() {
		String fileContent = null;
		String evidenceFile = new Zip(Utils.getPathFromLastExecution()).getFile();
		File attachmentFile = new File(evidenceFile);
		
		try {
			byte[] byteArray = FileUtils.readFileToByteArray(attachmentFile);
			// Chunked encoding splits the Base64 text into lines of 76 characters, each followed
			// by CRLF.
			fileContent = new String(Base64.encodeBase64Chunked(byteArray));
		}
		catch (IOException e) {
			logger.error(e.getMessage());
			return;
		}
		
		// uploading an attachment
		testlink.uploadExecutionAttachment(executionId, "Execution evidence",
										   "All evidences in one file",
										   attachmentFile.getName(),
										   "application/x-zip-compressed",
										   fileContent);
	}
}
