/*
 * Builds a fresh workbook before each test, then drives EFA's finish and check methods and the
 * Data reader against it. The data sheet is headed Expected Result, Obtained Result, Final Result
 * and vOutId over three OK rows, and a step sheet holds the feature steps. Each test loads its row
 * into GlobalData as an index plus field values, which decides the row that gets written. Teardown
 * deletes the workbook and the test's output, deletes the data folder only if this test made it,
 * and clears the system properties and language state set up here.
 */
package com.quadevio;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import com.quadevio.data.DataDictionary;
import com.quadevio.data.DataExcel;

/** Test data, step checks and the verdict in data/quadevio.xlsx, and a feature from its step sheet. */
public class ExcelDataTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	static final File BOOK = new File("data/quadevio.xlsx");
	/**
	 * True only when setup created the data folder, so clean never deletes a folder that already
	 * existed.
	 */
	boolean madeData;

	@Before
	public void book() throws Exception {
		System.setProperty("inputType", "EXCEL");
		System.setProperty("lang", "US");
		Language.clear();
		EFA.loadExecutionInfo();
		ExecutionInfo.setExecutionName("run");
		madeData = new File("data").mkdir();
		DataExcel excel = new DataExcel(BOOK.getPath());
		excel.create();
		excel.createSheet("ExcelDataTest");
		String[] head = { "Expected Result", "Obtained Result", "Final Result", "vOutId" };
		// Cells are 1-based: the four headers go to row 1, columns 1 to 4.
		for (int c = 0; c < head.length; c++) excel.writeCell(1, c + 1, head[c]);
		for (int r = 2; r <= 4; r++) excel.writeCell(r, 1, "OK");
		excel.createSheet("ExcelDataTest_TC");
		String[] steps = { "Step", "I open <site>", "I log in as <user>", "I see the home page" };
		// The step sheet has a header row, then three steps in column 1 with <name> placeholders.
		for (int r = 0; r < steps.length; r++) excel.writeCell(r + 1, 1, steps[r]);
		excel.save();
	}

	@After
	public void clean() throws Exception {
		EFA.cs_resetError();
		EFA.evidenceEnabled = true;
		BOOK.delete();
		if (madeData) new File("data").delete();
		TestFiles.dropOutput("ExcelDataTest");
		System.clearProperty("inputType");
		System.clearProperty("lang");
		System.clearProperty("featureTemplate");
		System.clearProperty("feature");
		Language.clear();
	}

	static void finish(int row, String result) throws Exception {
		HashMap<String, String> d = new HashMap<>();
		// index picks the sheet row that finishExecution writes.
		d.put("index", "" + row);
		d.put("Expected Result", "OK");
		d.put("vOutId", "7");
		GlobalData.load(new DataDictionary(d));
		ExecutionInfo.setResult(result);
		// Writes the obtained result, the verdict and the vOut value to the row, and throws
		// AssertionError when the result does not match.
		EFA.finishExecution();
	}

	static DataExcel read() throws Exception {
		DataExcel excel = new DataExcel(BOOK.getPath());
		excel.open();
		excel.readSheet("ExcelDataTest");
		return excel;
	}

	@Test
	public void finishExecutionWritesTheVerdictTheOutputsAndTheReport() throws Exception {
		EFA.evidenceEnabled = false;
		EFA.reportAddStep("Read the total", "OK");
		EFA.reportStepResultObtained("OK");
		// Taken before finishing, so log.csv is read from this execution's folder.
		String run = Utils.getPathFromLastExecution();
		finish(2, "ok");
		try {
			finish(3, "NOK");
			fail("a mismatch must fail the test");
		} catch (AssertionError e) {
			assertEquals("Expected OK but was NOK", e.getMessage());
		}
		DataExcel excel = read();
		// "ok" against "OK" passes, so the comparison ignores case, and vOutId 7 lands in column
		// 4.
		assertEquals("ok|Passed|7", excel.readCell(2, 2) + "|" + excel.readCell(2, 3) + "|" + excel.readCell(2, 4));
		// A failed row stores the assertion message as its obtained result.
		assertEquals("Expected OK but was NOK|Failed|7", excel.readCell(3, 2) + "|" + excel.readCell(3, 3) + "|" + excel.readCell(3, 4));
		// The log row holds the step number, description, expected and obtained values, a time of
		// 00:00:00 and N/A.
		assertEquals("1;Read the total;OK;OK;00:00:00;N/A",
				FileUtils.readLines(new File(run, "log.csv"), "UTF-8").get(1));
	}

	@Test
	public void aPendingStepErrorDecidesTheCheckAndTheVerdict() throws Exception {
		Data data = new Data();
		// Each check writes the obtained value and the verdict to its row, and returns true on a
		// match.
		assertTrue(EFA.cf_checkValue(2, "OK", data));
		assertFalse(EFA.cf_checkValue(3, "NOK", data));
		EFA.cv_onError = "Error on click \"id=go\" | Step 1";
		// A pending step error fails the check even though OK matches, and it is written as the
		// obtained result.
		assertFalse(EFA.cf_checkValue(4, "OK", data));
		DataExcel excel = read();
		assertEquals("OK Passed NOK Failed", excel.readCell(2, 2) + " " + excel.readCell(2, 3) + " " + excel.readCell(3, 2) + " " + excel.readCell(3, 3));
		assertEquals(EFA.cv_onError, excel.readCell(4, 2));
		try {
			finish(4, "NOK");
			fail("a pending step error must fail the test");
		} catch (AssertionError e) {
			// The pending step error, not the mismatch, becomes the failure message.
			assertEquals("Error on click \"id=go\" | Step 1", e.getMessage());
		}
	}

	@Test
	public void dataFindsColumnsByHeaderNameInRowOne() throws Exception {
		Data data = new Data();
		// Final Result is column 3. A missing name gives one past the last header: four headers,
		// so 5.
		assertEquals(3, data.df_getColumnName("Final Result"));
		assertEquals(5, data.df_getColumnName("No such column"));
		assertEquals("OK", data.df_getData(2, 1));
		assertEquals("NoDataFound", data.df_getData(2, "No such column"));
		data.ds_writeData("x", 2, "No such column");
		// Writing under a missing column name leaves nothing readable, so column 5 still gives
		// NoDataFound.
		assertEquals("NoDataFound", data.df_getData(2, 5));
		data.ds_changeTable("Missing");
		// On an absent sheet, reads give NoDataFound but writes throw.
		assertEquals("NoDataFound", data.df_getData(1, 1));
		try {
			data.ds_writeData("x", 2, 1);
			fail("writing to a missing sheet must throw");
		} catch (IllegalArgumentException e) {
			assertEquals("Sheet 'Missing' not exsit", e.getMessage());
		}
	}

	@Test
	public void callCucumberEfaWritesTheFeatureFromTheStepSheet() throws Exception {
		File template = tmp.newFile("template.txt"), feature = new File(tmp.getRoot(), "test.feature");
		FileUtils.write(template, "Feature: Shop\n  Scenario: Log in\n", "UTF-8");
		System.setProperty("featureTemplate", template.getPath());
		System.setProperty("feature", feature.getPath());
		HashMap<String, String> d = new HashMap<>();
		d.put("site", "shop");
		d.put("user", "ana");
		GlobalData.load(new DataDictionary(d));
		// The header row is skipped. Step lines get Given, When, then And, and each <name> is
		// replaced by its GlobalData value in quotes, after the template text.
		Manager.callCucumberEfa();
		assertEquals("Feature: Shop\n  Scenario: Log in\nGiven I open \"shop\"\nWhen I log in as \"ana\"\nAnd I see the home page\n",
				FileUtils.readFileToString(feature, "UTF-8"));
	}
}
