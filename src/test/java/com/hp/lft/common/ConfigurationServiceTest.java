/*
 * Tests the configuration service and the OS helper inside a throwaway directory. Before each
 * test, user.home and the LEANFT_HOME variable are pointed into a fresh temp folder. After each
 * test, both and os.name are restored and the folder is deleted deepest-first. The tests cover
 * round trips of user and global settings, the fallback home path, an unrecognised system, the
 * macOS node lookup order and process queries on a live child runtime. Environment variables are
 * rewritten by reflection on the JDK's private process environment, so the test JVM must allow
 * that access.
 */
package com.hp.lft.common;

import org.apache.commons.io.IOUtils;
import org.junit.*;

import java.io.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;

import static org.junit.Assert.*;

/** User and global configuration under a temporary home and LEANFT_HOME; the OS helper's process lookups. */
public class ConfigurationServiceTest {
	private final String home = System.getProperty("user.home"), osName = System.getProperty("os.name");
	private final String leanFtHome = System.getenv("LEANFT_HOME");
	private Path temp;

	@Before
	public void useTemporaryHomes() throws Exception {
		// The home and leanft subfolders are not created here, so the service's writes must create
		// the missing folders themselves.
		temp = Files.createTempDirectory("lft-config");
		System.setProperty("user.home", temp.resolve("home").toString());
		setLeanFtHome(temp.resolve("leanft").toString());
	}

	@After
	public void restoreHomes() throws Exception {
		System.setProperty("user.home", home);
		System.setProperty("os.name", osName);
		setLeanFtHome(leanFtHome);
		// Reverse-sorted paths put children before their parents, so each file is deleted before
		// its directory. Failed deletes are ignored.
		Files.walk(temp).sorted(Collections.reverseOrder()).map(Path::toFile).forEach(File::delete);
	}

	@Test
	public void writesAndReadsUserAndGlobalConfiguration() throws Exception {
		ConfigurationService service = new ConfigurationService();
		// Nothing has been written yet, so the user read gives an empty map, not null.
		assertEquals(Collections.emptyMap(), service.readUserConfiguration());
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("NodeInstallPath", "/opt/node/bin/node");
		user.put("Port", 5095);
		service.writeUserConfiguration(user);
		service.writeGlobalConfiguration(Collections.singletonMap("Port", "5096"));
		assertTrue(Files.isRegularFile(temp.resolve("home/.leanft/preferences/configuration.json")));
		assertTrue(Files.isRegularFile(temp.resolve("leanft/configuration.json")));
		Map<String, Object> read = service.readUserConfiguration();
		assertEquals("/opt/node/bin/node", read.get("NodeInstallPath"));
		// The integer 5095 comes back as the string "5095", so values are read back as strings
		// whatever type was written.
		assertEquals("5095", read.get("Port"));
		assertEquals(Collections.singletonMap("Port", "5096"), service.readGlobalConfiguration());
	}

	@Test
	public void fallsBackWithoutHomeVariableAndGivesNothingOnAnotherSystem() throws Exception {
		// An empty LEANFT_HOME is treated like an unset one, so the helper falls back to
		// /opt/leanft.
		setLeanFtHome("");
		assertEquals("/opt/leanft", OSHelperFactory.createOSHelper().getLeanFtHomeDirectory());
		// os.name is read again on each call, so setting it here switches the helper. This name
		// makes readGlobalConfiguration return null rather than an empty map.
		System.setProperty("os.name", "Windows 10");
		assertNull(new ConfigurationService().readGlobalConfiguration());
	}

	@Test
	public void macOSFindsNodeInUserThenGlobalConfiguration() throws Exception {
		// Skipped where that node binary exists, because the first lookup would then succeed
		// instead of throwing.
		Assume.assumeFalse(Files.exists(Paths.get("/usr/local/bin/node")));
		System.setProperty("os.name", "Mac OS X");
		String userNode = Files.createFile(temp.resolve("user-node")).toString();
		String globalNode = Files.createFile(temp.resolve("global-node")).toString();
		ConfigurationService service = new ConfigurationService();
		MacOSHelper mac = new MacOSHelper();
		try {
			// With neither configuration holding a node path, no command can be built and
			// FileNotFoundException is thrown.
			mac.getRuntimeExecutionCommand();
			fail();
		} catch (FileNotFoundException expected) {
		}
		service.writeGlobalConfiguration(Collections.singletonMap("NodeInstallPath", globalNode));
		// The command is the configured node path, then the script, then its flag.
		assertArrayEquals(new String[] { globalNode, "leanft.js", "--lweStandAlone" }, mac.getRuntimeExecutionCommand());
		service.writeUserConfiguration(Collections.singletonMap("NodeInstallPath", userNode));
		// On macOS the user file sits under Library/Application Support instead of .leanft, so the
		// os.name change also moves the path.
		assertTrue(Files.isRegularFile(temp.resolve("home/Library/Application Support/LeanFT/Preferences/configuration.json")));
		// Once both files hold a path, the user path wins over the global one.
		assertEquals(userNode, mac.getRuntimeExecutionCommand()[0]);
		// a user setting wins even when its path is missing
		Files.delete(Paths.get(userNode));
		try {
			mac.getRuntimeExecutionCommand();
			fail();
		} catch (FileNotFoundException expected) {
		}
		// an empty user configuration reads as none, so the global one is asked
		Files.write(temp.resolve("home/Library/Application Support/LeanFT/Preferences/configuration.json"), new byte[0]);
		assertEquals(globalNode, mac.getRuntimeExecutionCommand()[0]);
	}

	/** Run by the test below in a JVM without --add-opens: prints the process info of a started process. */
	public static void main(String[] args) throws Exception {
		// Printing a null result gives the text null, which the probe in the test below compares
		// against.
		System.out.print(OSHelperFactory.createOSHelper().getProcessInfo(new ProcessBuilder("true").start()));
	}

	@Test
	public void runtimeIsFoundByItsCommandLineAnExitedProcessHasNoParentAndARefusedPidGivesNoInfo() throws Exception {
		OSHelper helper = OSHelperFactory.createOSHelper();
		Path dir = Files.createDirectories(temp.resolve("fresh"));
		Files.write(dir.resolve("leanft.js"), "setInterval(function () {}, 1000);".getBytes());
		// Finds node on the PATH through the shell, and the trim drops the trailing newline.
		String node = IOUtils.toString(new ProcessBuilder("sh", "-c", "command -v node").start().getInputStream(), "UTF-8").trim();
		// the runtime's path holds "sh" inside a word
		Process runtime = new ProcessBuilder(Files.createSymbolicLink(dir.resolve("node"), Paths.get(node)).toString(), "leanft.js")
				.directory(dir.toFile()).start();
		try {
			// The pid comes from the info found for the child runtime, so isProcessAlive must be
			// true while it runs.
			int pid = helper.getProcessInfo(runtime).getPid();
			assertTrue(helper.isProcessAlive(pid));
			runtime.destroy();
			runtime.waitFor();
			// After the runtime has exited, the parent lookup for its pid gives 0.
			assertEquals(0, helper.getParentProcessId(pid));
		} finally {
			// Runs even when an assertion fails, so the runtime never outlives the test.
			runtime.destroyForcibly();
		}
		// A second JVM on the same classpath runs main. Its whole output must be exactly null,
		// because the helper there cannot read the process info.
		Process probe = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), getClass().getName()).start();
		assertEquals("null", IOUtils.toString(probe.getInputStream(), "UTF-8"));
	}

	/** Sets LEANFT_HOME as System.getenv sees it. */
	@SuppressWarnings("unchecked")
	private static void setLeanFtHome(String value) throws Exception {
		// Writes into the private map behind System.getenv. Keys and values must be the JDK's own
		// Variable and Value wrappers, built through their private valueOf, or lookups would not
		// find them.
		Class<?> environment = Class.forName("java.lang.ProcessEnvironment");
		Field field = environment.getDeclaredField("theEnvironment");
		field.setAccessible(true);
		Map<Object, Object> variables = (Map<Object, Object>) field.get(null);
		Object name = valueOf(environment, "Variable", "LEANFT_HOME");
		// A null value removes the variable, which restores a LEANFT_HOME that was originally
		// unset.
		if (value == null) variables.remove(name);
		else variables.put(name, valueOf(environment, "Value", value));
	}

	private static Object valueOf(Class<?> environment, String type, String text) throws Exception {
		// Builds the nested class's binary name, for example
		// java.lang.ProcessEnvironment$Variable.
		Method valueOf = Class.forName(environment.getName() + "$" + type).getDeclaredMethod("valueOf", String.class);
		valueOf.setAccessible(true);
		return valueOf.invoke(null, text);
	}
}
