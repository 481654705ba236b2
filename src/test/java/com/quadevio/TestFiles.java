package com.quadevio;

import java.io.File;

import org.apache.commons.io.FileUtils;

/** Removes what a test made under output/ (and the folders it leaves empty there). */
class TestFiles {
	static void dropOutput(String test) throws Exception {
		String ts = "output/" + ExecutionInfo.getExecutionTimestamp();
		FileUtils.deleteDirectory(new File(ts + "/quadevio/" + test));
		dropEmpty(ts + "/quadevio", ts, "output");
	}

	static void dropEmpty(String... folders) {
		for (String f : folders) {
			String[] left = new File(f).list();
			if (left != null && left.length == 0) new File(f).delete();
		}
	}
}
