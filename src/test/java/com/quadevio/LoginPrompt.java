package com.quadevio;

import java.awt.FlowLayout;
import java.awt.Robot;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A login window run as its own program by ProcessAndRobotTest: prints "ready" once the user
 * field has the focus, then "user / password" for each submit, and asks again.
 */
public class LoginPrompt {

	public static void main(String[] args) throws Exception {
		final JFrame frame = new JFrame("login");
		final JTextField user = new JTextField(10);
		final JPasswordField password = new JPasswordField(10);
		final JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			System.out.println(user.getText() + " / " + new String(password.getPassword()));
			System.out.flush();
			user.setText("");
			password.setText("");
			user.requestFocusInWindow();
		});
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
		new Robot().mouseMove(150, 50);
		while (!user.isFocusOwner()) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.toFront();
					user.requestFocusInWindow();
				}
			});
			Thread.sleep(100);
		}
		System.out.println("ready");
		System.out.flush();
	}
}
