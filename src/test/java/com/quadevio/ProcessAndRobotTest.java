/*
 * Checks EFA's process helpers and its robot typing against real child processes. The first test
 * runs a copy of sleep under its own name so it can be matched by name alone. The second test
 * starts LoginPrompt in a separate JVM and reads its standard output to see exactly what was
 * submitted. Each test destroys its child in finally so a failed assertion leaves nothing running.
 */
package com.quadevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessAndRobotTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000)
	public void aRunningProcessIsFoundKilledAndThenNotFound() throws Exception {
		// The nanoTime suffix makes the name differ between runs, so a process left from an
		// earlier run is not matched.
		File program = new File(tmp.getRoot(), "efa-long-process-" + System.nanoTime() % 100000);
		Files.copy(new File("/bin/sleep").toPath(), program.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		Process process = new ProcessBuilder(program.getPath(), "60").start();
		try {
			assertTrue(EFA.isProcessRunning(program.getName()));
			// only a part of the name: listed, but taskkill finds no program of that name
			EFA.killProcess("efa-long-process");
			Utils.killProcess("efa-long-process");
			assertTrue(process.isAlive());
			// The full name matches, so this kill ends the process and waitFor returns.
			EFA.killProcess(program.getName());
			process.waitFor();
			assertFalse(Utils.isProcessRunning(program.getName()));
			assertFalse(EFA.isProcessRunning("noSuchProcessName"));
		} finally {
			process.destroyForcibly();
		}
	}

	@Test(timeout = 60000)
	public void robotAuthenticationFillsAndSubmitsALoginPromptInAnotherProgram() throws Exception {
		Process prompt = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), LoginPrompt.class.getName()).start();
		try {
			BufferedReader submits = new BufferedReader(new InputStreamReader(prompt.getInputStream()));
			// Waiting for "ready" makes the robot type only after the user field holds the focus.
			assertEquals("ready", submits.readLine());
			EFA.robotAuthentication("ana.silva@shop.test", "Pa55-w0rd!~#", 2, 1);
			// LoginPrompt clears both fields and refocuses the user field after each submit, so
			// the second submission arrives as an identical line.
			assertEquals("ana.silva@shop.test / Pa55-w0rd!~#", submits.readLine());
			assertEquals("ana.silva@shop.test / Pa55-w0rd!~#", submits.readLine());
		} finally {
			prompt.destroyForcibly();
		}
	}
}
