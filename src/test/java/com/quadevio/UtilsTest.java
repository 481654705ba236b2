/*
 * Checks Utils helpers, Language and LogMessage lookups, Manager's error when no platform is set,
 * and the suite and test names ExecutionInfo takes from its caller. Tests that touch files work in
 * a TemporaryFolder or delete the output folder they made.
 */
package com.quadevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void paddingTimesAndDates() throws Exception {
		assertEquals("007", Utils.addZeroToLeftValue(7, 3));
		// Padding only widens the number; one already longer than the width is returned unchanged.
		assertEquals("123", Utils.addZeroToLeftValue(123, 2));
		// 3723004 ms is 1 h, 2 min, 3 s and 4 ms.
		assertEquals("01:02:03.004", Utils.stopwatchElapsedTime(0, 3723004));
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
		// Gives the second time minus the first, wrapped into a day: 09:59:30 minus 10:00:00 is
		// −30 s, shown as 23:59:30.
		assertEquals("23:59:30", EFA.cf_getDiffTime(time.parse("10:00:00"), time.parse("09:59:30")));
		// Adding 2 days crosses the year end, and the result has no leading zeros.
		assertEquals("1/1/2021", Utils.getData("30/12/2020", 2));
	}

	@Test
	public void isTrueTakesOnlyYesWords() {
		assertTrue(Utils.isTrue("Sim"));
		assertFalse(Utils.isTrue("nao"));
		// Only yes-words count; a Boolean TRUE object gives false.
		assertFalse(Utils.isTrue(Boolean.TRUE));
	}

	@Test
	public void mkdirNumbersAnExistingFolder() {
		String folder = tmp.getRoot() + "/out";
		assertEquals(folder, Utils.mkdir(folder, true));
		// The folder now exists, so a second call with true creates and returns a numbered "_01"
		// folder, while false returns the existing path.
		assertEquals(folder + "_01", Utils.mkdir(folder, true));
		assertEquals(folder, Utils.mkdir(folder, false));
	}

	@Test
	public void languageFollowsLangAndLogMessagesStayPortuguese() throws Exception {
		System.setProperty("lang", "US");
		// clear drops the loaded language so the next get reads the new lang.
		Language.clear();
		try {
			assertEquals("Passed", Language.get("Passed"));
			assertEquals("Idioma inv\u00e1lido: X", String.format(LogMessage.get("logMessageInvalidLanguage"), "X"));
		} finally {
			System.clearProperty("lang");
			Language.clear();
		}
		// With lang cleared, FinalResult maps again to the Portuguese column name.
		assertEquals("Status_Execucao", Language.get("FinalResult"));
	}

	@Test
	public void loadDriverWithoutPlatformFailsWithItsMessage() throws Exception {
		System.clearProperty("platform");
		try {
			Manager.loadDriver();
		} catch (Exception e) {
			assertEquals(LogMessage.get("loadDriver"), e.getMessage());
			return;
		}
		// The test also fails when loadDriver returns without throwing.
		throw new AssertionError("loadDriver started without a platform");
	}

	@Test
	public void executionInfoNamesSuiteAndTestAfterTheCaller() throws Exception {
		EFA.loadExecutionInfo();
		File folder = new File("output/" + ExecutionInfo.getExecutionTimestamp());
		try {
			// The suite is the package's last part and the test is the calling class's simple
			// name.
			assertEquals("quadevio", ExecutionInfo.getTestSuite());
			assertEquals("UtilsTest", ExecutionInfo.getTestName());
			assertTrue(folder.isDirectory());
		} finally {
			FileUtils.deleteDirectory(folder);
			folder.getParentFile().delete();
		}
	}
}
