/*
 * Runs real Selenium steps in headless Chrome and checks what the framework logs for each: the
 * numbered screenshots under evidence/ and the log.csv that genereteReport writes. start links a
 * chromedriver into driver/ when no driver.properties exists yet, passes headless options through
 * setCapabilities, allows one try and loads empty data. clean resets the error, evidence root,
 * format, quality and switch after each test and removes its output. stop closes the browser and
 * deletes only the driver files this class made.
 */
package com.quadevio;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

import com.quadevio.data.DataDictionary;

/** The step log, evidence and log.csv of steps run through Selenium on Debian's chromium. */
public class StepLogTest {
	static File driver = new File("driver"), props = new File(driver, "driver.properties");
	static boolean madeDriver;
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("platform", "WEB-CHROME");
		System.setProperty("automationTool", "SELENIUM");
		// Records whether this class creates the driver files, so stop leaves an existing setup
		// alone.
		madeDriver = !props.exists();
		if (madeDriver) {
			driver.mkdir();
			Files.createSymbolicLink(new File(driver, "chromedriver").toPath(), new File("/usr/bin/chromedriver").toPath());
			FileUtils.write(props, "driverName=chromedriver\n", "UTF-8");
		}
		ChromeOptions options = new ChromeOptions();
		options.addArguments("--headless", "--no-sandbox");
		DesiredCapabilities caps = DesiredCapabilities.chrome();
		caps.setCapability(ChromeOptions.CAPABILITY, options);
		EFA.setCapabilities(caps);
		EFA.cs_setTries(1);
		GlobalData.load(new DataDictionary(new HashMap<String, String>()));
	}

	@AfterClass
	public static void stop() throws Exception {
		Manager.finishDriver();
		if (madeDriver && new File(driver, "chromedriver").delete() && props.delete()) TestFiles.dropEmpty("driver");
		System.clearProperty("platform");
		System.clearProperty("automationTool");
	}

	@After
	public void clean() throws Exception {
		EFA.cs_resetError();
		EFA.setPathEvidence("");
		EFA.evidenceEnabled = true;
		System.clearProperty("formatEvidence");
		System.clearProperty("qualityEvidence");
		TestFiles.dropOutput("StepLogTest");
	}

	@Test
	public void eachStepIsLoggedWithItsEvidenceAndReported() throws Exception {
		EFA.loadExecutionInfo();
		ExecutionInfo.setExecutionName("run");
		EFA.executeAction(Action.Navigate, "data:text/html,<input id='q'>");
		EFA.executeAction(Action.SendKeys, new Element("id", "q"), "abc");
		// The missing element sets the error, so the next click on q is logged but not performed.
		EFA.executeAction(Action.Click, new Element("id", "missing"));
		EFA.executeAction(Action.Click, new Element("id", "q"));
		// The message names step 3, the first failure, not the blocked step 4.
		assertEquals("Error on click \"id=missing\" | Step 3", EFA.getErrorMessage());
		String run = Utils.getPathFromLastExecution();
		EFA.genereteReport();
		List<String> log = FileUtils.readLines(new File(run, "log.csv"), "UTF-8");
		assertEquals("Step;Description;Expected Result;Obtained Result;Duration;Evidence", log.get(0));
		assertTrue(log.get(2).startsWith("2;Type 'abc' in the field 'q';The field was successfully filled;The field was successfully filled;"));
		assertTrue(log.get(3).startsWith("3;Click in 'missing';The object was successfully clicked;The object was not successfully clicked;"));
		assertTrue(log.get(4).startsWith("4;Click in 'q';The object was successfully clicked;The object could not be clicked;"));
		// The failed click still got a screenshot, but the blocked step has N/A, so evidence holds
		// only three files.
		assertEquals("evidence/003_click.png N/A", log.get(3).split(";")[5] + " " + log.get(4).split(";")[5]);
		for (String shot : new String[] { "001_navigate", "002_sendKeys", "003_click" })
			assertNotNull(ImageIO.read(new File(run, "evidence/" + shot + ".png")));
		assertEquals(3, new File(run, "evidence").list().length);
	}

	@Test
	public void evidenceFollowsItsRootFormatQualityAndSwitch() throws Exception {
		File root = tmp.getRoot();
		EFA.loadExecutionInfo();
		ExecutionInfo.setExecutionName("run2");
		EFA.setPathEvidence(root.getPath());
		System.setProperty("formatEvidence", "jpg");
		System.setProperty("qualityEvidence", "0.5");
		// With a custom root, jpg format and quality 0.5, this step's full-screen shot is saved as
		// evidence/001_click.jpg under the root.
		EFA.cs_efaLogTest(0, "click", "q", new String[0], "00:00:01", "id");
		EFA.evidenceEnabled = false;
		// With evidence switched off, this second step is logged without a screenshot, so its
		// log.csv evidence column reads N/A.
		EFA.cs_efaLogTest(0, "click", "q", new String[0], "00:00:01", "id");
		File run = new File(Utils.getPathFromLastExecution());
		assertTrue(run.getPath().startsWith(root.getPath()));
		BufferedImage shot = ImageIO.read(new File(run, "evidence/001_click.jpg"));
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, shot.getWidth());
		File note = tmp.newFile("note.txt");
		// copyFiles copies the given file into the last execution folder.
		Utils.copyFiles(note.getPath());
		assertTrue(new File(run, "note.txt").exists());
		EFA.genereteReport();
		assertTrue(FileUtils.readLines(new File(run, "log.csv"), "UTF-8").get(2).endsWith(";N/A"));
	}
}
