/*
 * Publishes results through Testlink to a TestLinkServer stub and checks the executions the stub
 * records: plan, case, build, platform, status, notes and attachments. setUp builds the stub's
 * projects, plans, builds and cases, points the static Testlink settings at the stub and writes a
 * screenshot into the last execution's evidence folder. tearDown stops the stub and clears those
 * static settings and files. Results reach the stub either through EFA.finishExecution or through
 * Testlink.publish with TestStatus set directly.
 */
package com.quadevio.integration;

import static org.junit.Assert.*;

import com.quadevio.EFA;
import com.quadevio.ExecutionInfo;
import com.quadevio.GlobalData;
import com.quadevio.Language;
import com.quadevio.Utils;
import com.quadevio.data.DataDictionary;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.quadevio.stubs.TestLinkServer;

public class TestlinkTest {

	private TestLinkServer server;
	private int plan, login, logout, b2, b3, chrome;
	private File evidence, workbook = new File("data/tlsuite.xlsx");
	/**
	 * True when data did not exist when this test instance was built, so tearDown removes the
	 * folder only if a test created it.
	 */
	private boolean madeData = !workbook.getParentFile().exists();

	@Before
	public void setUp() throws Exception {
		server = new TestLinkServer("key");
		int project = server.project("EFA Project", "EFA");
		// A second project with a plan of the same name checks that the plan is found within "EFA
		// Project" and not just by its name.
		server.plan(server.project("Other", "OT"), "Regression");
		plan = server.plan(project, "Regression");
		// B2 is the configured build and B3 the latest;
		// publishFindsCaseByExternalIdTakesLatestBuildAndNoPlatform expects B3 when the named
		// build does not exist.
		server.build(plan, "B1");
		b2 = server.build(plan, "B2");
		b3 = server.build(plan, "B3");
		chrome = server.platform(plan, "Chrome");
		login = server.testCase(project, "Web", "Login");
		logout = server.testCase(project, "Web", "Logout");
		server.start();
		Testlink.DEV_KEY = "key";
		Testlink.URL = server.getUrl();
		Testlink.TestProject = "EFA Project";
		Testlink.TestPlanName = "Regression";
		Testlink.TestCaseName = "Login";
		Testlink.TestBuild = "B2";
		Testlink.Platform = "Chrome";
		Testlink.setEnable(true);
		EFA.cs_resetError();
		// the evidence earlier steps left in the execution folder
		evidence = Files.createTempDirectory("tl").toFile();
		EFA.setPathEvidence(evidence.getPath());
		ExecutionInfo.setTestSuite("tlsuite");
		ExecutionInfo.setTestName("TestlinkJob");
		ExecutionInfo.setExecutionName("run1");
		ExecutionInfo.setExecutionTimestamp("20240101-000000-000");
		// The folder depends on the test name set above;
		// evidenceThatCannotBeZippedLeavesTheReportedResult changes that name to end up with no
		// evidence folder.
		File shot = new File(Utils.getPathFromLastExecution(), "evidence/001_click.png");
		FileUtils.writeStringToFile(shot, "png", "UTF-8");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Testlink.setEnable(false);
		// TestCaseId is cleared too, because one test sets it and the case would otherwise be
		// looked up by external id in the next test.
		Testlink.DEV_KEY = Testlink.URL = Testlink.TestProject = Testlink.TestPlanName = null;
		Testlink.TestCaseName = Testlink.TestCaseId = Testlink.TestBuild = Testlink.Platform = null;
		Testlink.TestStatus = null;
		EFA.setPathEvidence("");
		EFA.stackTrace = "";
		System.clearProperty("inputType");
		FileUtils.deleteDirectory(evidence);
		workbook.delete();
		if (madeData)
			workbook.getParentFile().delete();
	}

	@Test
	public void finishExecutionPublishesVerdictNotesAndZippedEvidence() throws Exception {
		System.setProperty("inputType", "EXCEL");
		workbook.getParentFile().mkdirs();
		// The workbook holds only the header row; the expected value comes from GlobalData, with
		// "index" naming row 2.
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(workbook)) {
			org.apache.poi.ss.usermodel.Row header = book.createSheet("TestlinkJob").createRow(0);
			String[] names = { "ExpectedResult", "Result", "FinalResult" };
			for (int c = 0; c < names.length; c++)
				header.createCell(c).setCellValue(Language.get(names[c]));
			book.write(out);
		}
		HashMap<String, String> data = new HashMap<>();
		data.put("index", "2");
		data.put(Language.get("ExpectedResult"), "OK");
		GlobalData.load(new DataDictionary(data));
		ExecutionInfo.setResult("OK");
		// A result equal to the expected value publishes a pass. The second call, with "NOK",
		// publishes a fail whose notes are the mismatch message, then throws that message as an
		// AssertionError.
		EFA.finishExecution();
		ExecutionInfo.setResult("NOK");
		String failure = null;
		try {
			EFA.finishExecution();
		} catch (AssertionError e) {
			failure = e.getMessage();
		}
		assertEquals("Expected OK but was NOK", failure);

		List<Map<String, Object>> runs = server.executions();
		assertEquals(2, runs.size());
		assertRun(runs.get(0), login, b2, chrome, "p");
		assertRun(runs.get(1), login, b2, chrome, "f");
		assertEquals("Expected OK but was NOK", runs.get(1).get("notes"));
		// Only the first run's attachment is checked: a zip named after the execution name, whose
		// first entry is the setUp screenshot under its path relative to the execution folder.
		Map<?, ?> zip = (Map<?, ?>) ((List<?>) runs.get(0).get("attachments")).get(0);
		assertEquals("run1.zip", zip.get("file_name"));
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream((byte[]) zip.get("content")))) {
			assertEquals("evidence/001_click.png", in.getNextEntry().getName());
		}
	}

	@Test
	public void publishFindsCaseByExternalIdTakesLatestBuildAndNoPlatform() {
		// The external id selects Logout, the project's second case, over the configured name
		// Login. The missing build B9 gives way to the latest, B3, and the unknown platform is
		// recorded as 0. WARNING is recorded as "f".
		Testlink.TestCaseId = "EFA-2";
		Testlink.TestBuild = "B9";
		Testlink.Platform = "Firefox";
		Testlink.TestStatus = Testlink.Status.WARNING;
		Testlink.publish();
		assertRun(server.executions().get(0), logout, b3, 0, "f");
	}

	@Test
	public void evidenceThatCannotBeZippedLeavesTheReportedResult() {
		// No evidence folder exists under this test name, so there is nothing to zip, yet the pass
		// is still recorded.
		ExecutionInfo.setTestName("NoEvidenceFolder");
		Testlink.TestStatus = Testlink.Status.PASSED;
		Testlink.publish();
		assertRun(server.executions().get(0), login, b2, chrome, "p");
	}

	@Test
	public void wrongKeyPlanOrCaseIsLoggedAndReportsNothing() {
		// Each pair makes one setting wrong, and the loop sets the others back each time, so only
		// one value is wrong per publish; none of the four may record an execution.
		String[][] wrong = { { "key", "bad" }, { "plan", "Smoke" }, { "case", "Signup" }, { "external id", "EFA-9" } };
		for (String[] w : wrong) {
			Testlink.DEV_KEY = w[0].equals("key") ? w[1] : "key";
			Testlink.TestPlanName = w[0].equals("plan") ? w[1] : "Regression";
			Testlink.TestCaseName = w[0].equals("case") ? w[1] : "Login";
			Testlink.TestCaseId = w[0].equals("external id") ? w[1] : null;
			Testlink.publish();
		}
		assertEquals(0, server.executions().size());
	}

	/**
	 * Compares the ids the stub recorded with the ones setUp created; a platform of 0 means none
	 * was matched.
	 */
	private void assertRun(Map<String, Object> run, int testCase, int build, int platform, String status) {
		assertEquals(plan, run.get("testplanid"));
		assertEquals(testCase, run.get("testcaseid"));
		assertEquals(build, run.get("buildid"));
		assertEquals(platform, run.get("platformid"));
		assertEquals(status, run.get("status"));
	}
}
