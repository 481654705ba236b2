/*
 * Exercises QCConnect and the XML reader against an in-process AlmServer stub, and checks each
 * result by reading the stub's entities back over its REST path. Each test begins in start(),
 * which registers one test with three steps and two instances of it, starts the stub and points
 * the shared EFA.qCConnect at it. stop() disables that connection and stops the stub. The get
 * helper is the read-back path: it fetches XML through the same connection and flattens it into a
 * map.
 */
package com.quadevio.integration;

import static org.junit.Assert.*;

import com.quadevio.EFA;
import com.quadevio.ExecutionInfo;
import com.quadevio.GlobalData;
import com.quadevio.Language;
import com.quadevio.data.DataDictionary;
import com.quadevio.data.DataExcel;
import com.quadevio.data.XML;
import com.quadevio.stubs.AlmServer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs under Xvfb: QCConnect builds a java.awt.List. */
public class QCConnectTest {
	static final String PROJECT = "domains/D/projects/P/";
	/**
	 * The stub accepts only this user and password; loginDefectsAndConnectionCheck relies on any
	 * other password getting 401.
	 */
	AlmServer alm = new AlmServer(PROJECT, "qa", "pw");
	/**
	 * This is the static connection EFA itself uses, so credentials and the enable flag set in one
	 * test carry into the next unless they are set back.
	 */
	QCConnect qc = EFA.qCConnect;
	String rest;
	int test, instance;

	@Before
	public void start() throws Exception {
		test = alm.addTest("Login", new String[] { "Open", "Open the page", "Página aberta" },
				new String[] { "Go", "Go to the url", "Loaded" }, new String[] { "Press", "Press OK", "Pressed" });
		alm.addTestInstance(test, "Login");
		// Only the second instance is kept, so a test can tell which of the two instances a run
		// lands on.
		instance = alm.addTestInstance(test, "Login");
		String api = alm.start();
		// The stub takes connections on its api URL and serves entities under the same base with
		// "rest" in its place, followed by the project path.
		rest = api.replace("api", "rest") + PROJECT;
		EFA.startQCConnection(api, PROJECT, "qa", "pw");
	}

	@After
	public void stop() {
		qc.setEnable(false);
		alm.stop();
	}

	/**
	 * Holds the fields of the first entity in the reply, since that is what loadData keeps (see
	 * xmlReadsFirstEntityPlanNameAndLastCycle), so each path should name a single entity.
	 */
	Map<String, String> get(String path) throws Exception {
		XML xml = new XML(qc.getXMLFrom(rest + path));
		xml.loadData();
		return xml.data;
	}

	@Test
	public void reportsStepsAndVerdictOfAnEfaRun() throws Exception {
		// Records whether output was missing before the run, so the finally block deletes that
		// folder only when this test made it.
		boolean outputDir = !new File("output").exists();
		EFA.loadExecutionInfo();
		File book = new File("data/integration.xlsx");
		// mkdirs returns true only when it created the folder, which limits the cleanup below to
		// that case.
		boolean dataDir = book.getParentFile().mkdirs();
		DataExcel excel = new DataExcel(book.getPath());
		excel.create();
		excel.createSheet("QCConnectTest");
		// Header cells use the Language names of the expected, actual and final result columns;
		// row 2, named by "index" below, is the row the run is judged on.
		String[] header = { Language.get("ExpectedResult"), Language.get("Result"), Language.get("FinalResult") };
		for (int c = 0; c < 3; c++)
			excel.writeCell(1, c + 1, header[c]);
		excel.save();
		HashMap<String, String> global = new HashMap<String, String>();
		global.put("index", "2");
		global.put(header[0], "ok");
		GlobalData.load(new DataDictionary(global));
		System.setProperty("inputType", "EXCEL");
		EFA.evidenceEnabled = false;
		try {
			// Without an instance argument the run is expected on the last instance added for the
			// test, here the second.
			int run = qc.createNewExecution("Run A", test);
			assertEquals(String.valueOf(instance), get("runs/" + run).get("testcycl-id"));
			java.awt.List steps = qc.getStepsFromExecution();
			// The steps are fetched before logging is enabled, so their ids are known; the three
			// logged results 0, 1 and 4 become Passed, Failed and Blocked on steps one to three.
			qc.setEnable(true);
			EFA.cs_efaLogTest(0, "click", "//a", new String[] { "" }, "1", "xpath");
			EFA.cs_efaLogTest(1, "navigate", "", new String[] { "http://x" }, "1", "url");
			EFA.cs_efaLogTest(4, "click", "//b", new String[] { "" }, "1", "xpath");
			ExecutionInfo.setResult("ok");
			// The actual "ok" matches the expected "ok" loaded into GlobalData, so the run as a
			// whole is checked to be Passed.
			EFA.finishExecution();
			String[] status = { "Passed", "Failed", "Blocked" };
			for (int i = 0; i < 3; i++)
				assertEquals(status[i], get("run-steps/" + steps.getItem(i)).get("status"));
			assertEquals("Passed", get("runs/" + run).get("status"));
		} finally {
			EFA.evidenceEnabled = true;
			System.clearProperty("inputType");
			book.delete();
			if (dataDir)
				book.getParentFile().delete();
			FileUtils.deleteDirectory(new File("output/" + ExecutionInfo.getExecutionTimestamp()));
			if (outputDir)
				new File("output").delete();
		}
	}

	@Test
	public void logTestReportsActualTextAndEvidenceUntilTheStepsRunOut() throws Exception {
		// Signing out first means every call after it in this test must still succeed.
		assertEquals(200, qc.signOut());
		int run = qc.createNewExecution("Run B", test, instance);
		java.awt.List steps = qc.getStepsFromExecution(run);
		String evidence = new File("pom.xml").getPath();
		// Four results for three steps: the fourth finds no step left, and getStep then reads 4.
		int[] results = { 0, 1, 4, 0 };
		for (int result : results)
			qc.logTest(result, new String[] { "", "", "", "Not <found> & co", "", evidence, "" });
		assertEquals(4, qc.getStep());
		// A passed step reports its own expected result as the actual text (the first step's
		// "Página aberta"), while the failed and blocked steps report the given text unescaped.
		String[] actual = { "Página aberta", "Not <found> & co", "Not <found> & co" };
		for (int i = 0; i < 3; i++) {
			assertEquals(actual[i], get("run-steps/" + steps.getItem(i)).get("actual"));
			Map<String, String> attachment = get("run-steps/" + steps.getItem(i) + "/attachments");
			assertEquals("pom.xml", attachment.get("name"));
			assertEquals(String.valueOf(new File(evidence).length()), attachment.get("file-size"));
		}
		// a new connection starts at the first step
		QCConnect fresh = new QCConnect();
		// Configured by hand from qc's URL, project and credentials rather than through
		// EFA.startQCConnection; its run is on the same instance as Run B.
		fresh.setBaseUrl(qc.getQCUrl());
		fresh.setProjectUrl(PROJECT);
		fresh.setUserName("qa", "pw");
		fresh.createNewExecution("Run B2", test, instance);
		steps = fresh.getStepsFromExecution();
		// A six-element array with "N/A" as evidence still marks step one Passed.
		fresh.logTest(0, new String[] { "", "", "", "", "", "N/A" });
		assertEquals("Passed", get("run-steps/" + steps.getItem(0)).get("status"));
	}

	@Test
	public void loginDefectsAndConnectionCheck() throws Exception {
		// A wrong password gives 401 from both login and checkConnection; once the right one is
		// restored, checkConnection gives 200.
		qc.setUserName("qa", "wrong");
		assertEquals(401, qc.login());
		assertEquals(401, qc.checkConnection());
		qc.setUserName("qa", "pw");
		assertEquals(200, qc.checkConnection());
		// The ampersand in the run name checks that the defect description escapes it as &amp;.
		int run = qc.createNewExecution("Run C&D", test, instance);
		assertEquals(200, qc.signOut());
		assertEquals(201, qc.addAttachmentToRun("pom.xml", run));
		assertEquals("pom.xml", get("runs/" + run + "/attachments").get("name"));
		// The defect is raised from the run: its run-reference must be the run id, and its
		// description must hold the test name and the escaped run name.
		assertEquals(201, qc.createNewDefect(run));
		assertTrue(qc.getDefects().asString().contains("Defect93"));
		Map<String, String> defect = get("defects");
		assertEquals(String.valueOf(run), defect.get("run-reference"));
		String description = defect.get("description");
		for (String part : new String[] { "</b>Login\n", "</b>Run C&amp;D\n", "Run[" + run + "] : </font></b>Run C&amp;D\n" })
			assertTrue(description, description.contains(part));
	}

	@Test
	public void xmlReadsFirstEntityPlanNameAndLastCycle() throws Exception {
		String entities = "";
		// Three test entities with ids 7, 8 and 9, two of them named Login, so that each method's
		// choice can be told apart.
		for (String[] e : new String[][] { { "7", "Login" }, { "8", "Other" }, { "9", "Login" } })
			entities += "<Entity Type=\"test\"><Fields><Field Name=\"id\"><Value>" + e[0]
					+ "</Value></Field><Field Name=\"name\"><Value>" + e[1] + "</Value></Field></Fields></Entity>";
		XML xml = new XML("<Entities>" + entities + "</Entities>");
		xml.loadData();
		// loadData keeps the first entity's fields. getPlanName looks a name up by id and gives
		// null when the id is absent. getLastCycle gives the id of the last entity with that name
		// (9, not 7) and 0 when none matches.
		assertEquals("7", xml.data.get("id"));
		assertEquals("Other", xml.getPlanName(8));
		assertNull(xml.getPlanName(5));
		assertEquals(9, xml.getLastCycle("Login"));
		assertEquals(0, xml.getLastCycle("None"));
	}
}
