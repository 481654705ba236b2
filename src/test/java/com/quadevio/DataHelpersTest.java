/*
 * Covers the small data helpers: a semicolon CSV file written and read back, JSON input loaded
 * into GlobalData with only vOut-prefixed entries returned as output, and the Regex helper's find,
 * extract and exist.
 */
package com.quadevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.quadevio.data.DataCSV;
import com.quadevio.data.DataDictionary;
import com.quadevio.data.Json;

public class DataHelpersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void csvIsWrittenAndReadBackByHeaderIndexAndName() throws Exception {
		// The new folder does not exist yet, so writeFile must create it.
		String file = tmp.getRoot() + "/new/data.csv";
		DataCSV csv = new DataCSV(file);
		csv.addRow("user;password");
		csv.addRow("ana;123");
		csv.writeFile();

		DataCSV read = new DataCSV(file);
		read.readFile();
		assertArrayEquals(new String[] { "user", "password" }, read.getHeader());
		// countRows leaves out the header. Rows and columns are 1-based, so row 1, column 2 is
		// 123.
		assertEquals(1, read.countRows());
		assertEquals("123", read.getCollumnByIndex(1, 2));
		assertEquals("ana", read.getCollumnByName(1, "user"));
		// An unknown column name gives an empty string rather than an error.
		assertEquals("", read.getCollumnByName(1, "missing"));

		// empty cells at the end of a row stay cells
		Files.write(Paths.get(file), Arrays.asList("user;password;note", "bia;;"));
		read.readFile();
		assertEquals("", read.getCollumnByName(1, "note"));
		read.writeFile();
		// Writing the file back keeps both trailing empty cells.
		assertEquals(Arrays.asList("user;password;note", "bia;;"), Files.readAllLines(Paths.get(file)));
	}

	@Test
	public void jsonInputFeedsGlobalDataAndOnlyVOutValuesAreOutput() throws Exception {
		Json json = new Json();
		json.csSetData("{\"user\":\"ana\",\"index\":\"2\"}");
		GlobalData.load(new DataDictionary(json.getJsonMap()));
		GlobalData.setData("vOutOrder", "42");

		assertEquals("ana", GlobalData.getData("user"));
		// A missing key gives an empty string.
		assertEquals("", GlobalData.getData("missing"));
		// The input keys user and index are left out, and only the vOut key is output.
		assertEquals("{\"vOutOrder\":\"42\"}", GlobalData.getJsonOutput());
	}

	@Test
	public void regexFindsExtractsAndIgnores() {
		assertEquals(Arrays.asList("a1", "b2"), new Regex("a1 b2", "\\w\\d").find());
		assertEquals("a1", new Regex("a1 b2", "\\w\\d").extract());
		assertTrue(new Regex("a1 b2", "\\w\\d").exist(new String[] { "a1" }));
		// Listing a1 leaves no other match in "a1", so exist is false, while "a1 b2" still has b2.
		assertFalse(new Regex("a1", "\\w\\d").exist(new String[] { "a1" }));
	}
}
