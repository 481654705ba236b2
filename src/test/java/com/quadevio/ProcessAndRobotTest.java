package com.quadevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.FlowLayout;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessAndRobotTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aRunningProcessIsFoundKilledAndThenNotFound() throws Exception {
		File program = new File(tmp.getRoot(), "efa-long-process-" + System.nanoTime() % 100000);
		Files.copy(new File("/bin/sleep").toPath(), program.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		Process process = new ProcessBuilder(program.getPath(), "60").start();
		try {
			assertTrue(EFA.isProcessRunning(program.getName()));
			EFA.killProcess(program.getName());
			process.waitFor();
			assertFalse(Utils.isProcessRunning(program.getName()));
			assertFalse(EFA.isProcessRunning("noSuchProcessName"));
		} finally {
			process.destroyForcibly();
		}
	}

	@Test
	public void robotAuthenticationFillsAndSubmitsTheFocusedLoginPrompt() throws Exception {
		final JFrame frame = new JFrame("login");
		final JTextField user = new JTextField(10);
		final JPasswordField password = new JPasswordField(10);
		final JButton ok = new JButton("OK");
		final AtomicBoolean submitted = new AtomicBoolean();
		ok.addActionListener(e -> submitted.set(true));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.setLayout(new FlowLayout());
				frame.add(user);
				frame.add(password);
				frame.add(ok);
				frame.getRootPane().setDefaultButton(ok);
				frame.setBounds(0, 0, 300, 100);
				frame.setVisible(true);
			}
		});
		try {
			new java.awt.Robot().mouseMove(150, 50);
			for (int i = 0; i < 50 && !user.isFocusOwner(); i++) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						frame.toFront();
						user.requestFocusInWindow();
					}
				});
				Thread.sleep(100);
			}
			EFA.robotAuthentication("ana", "s3cret", 1, 1);
			assertEquals("ana", user.getText());
			assertEquals("s3cret", new String(password.getPassword()));
			assertTrue(submitted.get());
		} finally {
			frame.dispose();
		}
	}
}
