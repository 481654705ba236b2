/*
 * Keeps run-wide details as static fields shared by the whole process. Data reads the test suite
 * to name the workbook file and the test name as the default sheet, so both must be set before
 * Data loads.
 */
package com.quadevio;

/**
 * Class responsible to contain the information related to the test execution
 *
 */
public class ExecutionInfo {
	
	private static String testSuite;
	private static String testName;
	private static String testPlanName;
	private static String executionName;
	private static String executionTimestamp;
	private static String result;
	
	public static String getTestSuite() {
		return testSuite;
	}
	
	public static void setTestSuite(String testSuite) {
		ExecutionInfo.testSuite = testSuite;
	}
	
	public static String getTestName() {
		return testName;
	}
	
	public static void setTestName(String testName) {
		ExecutionInfo.testName = testName;
	}
	
	public static String getExecutionName() {
		return executionName;
	}
	
	public static void setExecutionName(String executionName) {
		ExecutionInfo.executionName = executionName;
	}

	public static String getTestPlanName() {
		return testPlanName;
	}

	public static void setTestPlanName(String testPlanName) {
		ExecutionInfo.testPlanName = testPlanName;
	}

	public static String getExecutionTimestamp() {
		return executionTimestamp;
	}

	public static void setExecutionTimestamp(String executionTimestamp) {
		// Only the first non-null timestamp is kept; later calls are ignored, so every result in
		// the run shares the same timestamp.
		if(ExecutionInfo.executionTimestamp == null){
			ExecutionInfo.executionTimestamp = executionTimestamp;
		}
	}

	public static String getResult() {
		return result;
	}

	public static void setResult(String result) {
		ExecutionInfo.result = result;
	}
}
