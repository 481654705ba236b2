/*
 * Runs Data, Database, the verdict and feature writing against a PostgreSQL schema rebuilt for
 * this class. schema recreates the schema, loads the bundled schema script into it and writes a
 * properties file that points the code's own connection at the same schema. It also sets inputType
 * and property so Data and Database read that file. rows empties all five tables and inserts the
 * same rows before every test, so no test depends on another's writes. drop removes the schema,
 * the properties file and only the folders this class created.
 */
package com.quadevio;

import static org.junit.Assert.*;

import com.quadevio.data.DataDictionary;
import com.quadevio.data.Database;
import com.quadevio.data.Json;
import java.io.File;
import java.nio.file.*;
import java.sql.*;
import java.util.*;
import org.apache.commons.io.FileUtils;
import org.junit.*;

/** Test data, the verdict and a feature from table Passo in SQL, on PostgreSQL (database efa, user efa, as .ci/run makes them). */
public class SqlDataTest {
	static final String URL = "jdbc:postgresql://localhost/efa", SCHEMA = "efa_sql_test";
	static final File PROPS = new File("data/sqltest.properties");
	static boolean madeData, madeOutput;
	static Connection con;

	@BeforeClass
	public static void schema() throws Exception {
		con = DriverManager.getConnection(URL, "efa", "efa");
		// search_path applies to this connection only, so the script below creates its tables
		// inside the test schema; the code under test reaches them through currentSchema in the
		// URL.
		con.createStatement().execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE; CREATE SCHEMA " + SCHEMA
				+ "; SET search_path TO " + SCHEMA);
		con.createStatement().execute(new String(Files.readAllBytes(
				Paths.get(SqlDataTest.class.getResource("/sql/efa-schema.sql").toURI()))));
		// mkdir returns false when the folder already exists, so these flags tell drop whether it
		// may remove the whole folder.
		madeData = new File("data").mkdir();
		madeOutput = new File("output").mkdir();
		Files.write(PROPS.toPath(), Arrays.asList("dbClassName=org.postgresql.Driver", "dbUser=efa", "dbPassword=efa",
				"dbStringConnection=" + URL + "?currentSchema=" + SCHEMA, "dbExecution=Execucao"));
		System.setProperty("inputType", "SQLSERVER");
		System.setProperty("property", PROPS.getName());
	}

	@AfterClass
	public static void drop() throws Exception {
		con.createStatement().execute("DROP SCHEMA " + SCHEMA + " CASCADE");
		con.close();
		PROPS.delete();
		if (madeData) new File("data").delete();
		// When output existed before, only this run's timestamp folder is removed.
		if (madeOutput) FileUtils.deleteDirectory(new File("output"));
		else if (ExecutionInfo.getExecutionTimestamp() != null)
			FileUtils.deleteDirectory(new File("output", ExecutionInfo.getExecutionTimestamp()));
		for (String p : new String[] {"inputType", "property", "featureTemplate", "feature"}) System.clearProperty(p);
	}

	@Before
	public void rows() throws SQLException {
		con.createStatement().execute("TRUNCATE Execucao, Dados, Passo, CasoTeste, ModeloDados");
		// Dados row 1 holds the test data as JSON; vOutCode starts empty and finishExecution
		// writes its new value into Execucao.Output.
		sql("INSERT INTO Dados VALUES (?, ?)", 1, "{\"user\":\"ana\",\"vOutCode\":\"\"}");
		sql("INSERT INTO Execucao (ID_Execucao, ID_Dados, Resultado_Esperado) VALUES (?, ?, ?)", 1, 1, "OK");
		sql("INSERT INTO Passo VALUES (?, ?), (?, ?), (?, ?)", 1, "<user> opens the page", 2, "<user> logs in", 3,
				"the menu shows");
		sql("INSERT INTO CasoTeste VALUES (?)", 1);
		sql("INSERT INTO ModeloDados VALUES (?)", 1);
	}

	@After
	public void reset() {
		EFA.cs_resetError();
	}

	static void sql(String sql, Object... values) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		// JDBC parameters count from 1.
		for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
		ps.execute();
	}

	/**
	 * Every check reads row 1 of Execucao, the only execution row.
	 */
	static String execucao(String column) throws SQLException {
		ResultSet rs = con.createStatement().executeQuery("SELECT " + column + " FROM Execucao WHERE ID_Execucao = 1");
		rs.next();
		return rs.getString(1);
	}

	@Test
	public void finishExecutionWritesTheRunAndVerdictToItsRow() throws Exception {
		EFA.loadExecutionInfo();
		ExecutionInfo.setExecutionName("run1");
		Data data = new Data();
		Json json = new Json();
		// Builds the dictionary a run would: the JSON from Dados 1, the index, and the expected
		// result under its localized column name.
		json.csSetData(data.sqlDatabase.getDataJson(1));
		HashMap<String, String> map = json.getJsonMap();
		map.put("index", "1");
		map.put(Language.get("ExpectedResult"), data.df_getData(1, Language.get("ExpectedResult")));
		data.close();
		GlobalData.load(new DataDictionary(map));
		assertEquals("ana", GlobalData.getData("user"));
		GlobalData.setData("vOutCode", "42");
		ExecutionInfo.setResult("ok");
		EFA.finishExecution();
		// Output holds only vOutCode with its new value; user is not written back.
		assertEquals("{\"vOutCode\":\"42\"}", execucao("Output"));
		assertTrue(execucao("Tempo_Execucao").matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(new java.sql.Date(System.currentTimeMillis()).toString(), execucao("Dt_Execucao"));
		assertEquals("ok", execucao("Resultado_Encontrado"));
		assertEquals("Passou", execucao("Status_Execucao"));

		// A result other than the expected "OK" makes finishExecution store Falhou and "Expected
		// OK but was KO", then throw that message as an AssertionError.
		ExecutionInfo.setResult("KO");
		try {
			EFA.finishExecution();
			fail("a Failed verdict must fail the test");
		} catch (AssertionError e) {
			assertEquals("Expected OK but was KO", e.getMessage());
		}
		assertEquals("Falhou", execucao("Status_Execucao"));
		assertEquals("Expected OK but was KO", execucao("Resultado_Encontrado"));
	}

	@Test
	public void cucumberFeatureIsWrittenFromTablePasso() throws Exception {
		Path template = Files.createTempFile("efa", ".template"), feature = Files.createTempFile("efa", ".feature");
		try {
			Files.write(template, Arrays.asList("Feature: login", "Scenario: user logs in"));
			System.setProperty("featureTemplate", template.toString());
			System.setProperty("feature", feature.toString());
			GlobalData.load(new DataDictionary(new HashMap<>(Collections.singletonMap("user", "ana"))));
			// The feature file gets the template lines, then one line per Passo row in ID order.
			// Row 1 starts with Given and row 2 with When, and row 3 becomes "And the menu shows".
			// Each <user> is replaced by the quoted value "ana" from GlobalData.
			Manager.callCucumberEfa();
			assertEquals(Arrays.asList("Feature: login", "Scenario: user logs in", "Given \"ana\" opens the page",
					"When \"ana\" logs in", "And the menu shows"), Files.readAllLines(feature));
		} finally {
			Files.delete(template);
			Files.delete(feature);
		}
	}

	@Test
	public void cfCheckValueWritesResultAndVerdict() throws Exception {
		Data data = new Data();
		// The comparison is case-sensitive: "OK" passes, and "ok" fails and is stored as the found
		// result. Once cv_onError is set, the error text is stored and the check fails even though
		// the value matches.
		assertTrue(EFA.cf_checkValue(1, "OK", data));
		assertEquals("Passou", execucao("Status_Execucao"));
		assertFalse(EFA.cf_checkValue(1, "ok", data));
		assertEquals("ok", execucao("Resultado_Encontrado"));
		assertEquals("Falhou", execucao("Status_Execucao"));
		EFA.cv_onError = "element not found";
		assertFalse(EFA.cf_checkValue(1, "OK", data));
		assertEquals("element not found", execucao("Resultado_Encontrado"));
		data.close();
	}

	@Test
	public void dataReadsAndWritesByIdOnTheChosenTable() throws Exception {
		Data data = new Data();
		// A single quote is written and read back intact.
		data.ds_writeData("O'Neil", 1, "Resultado_Encontrado");
		assertEquals("O'Neil", data.df_getData(1, "Resultado_Encontrado"));
		// Id 2 has no row, so the read returns "NoDataFound".
		assertEquals("NoDataFound", data.df_getData(2, "Resultado_Encontrado"));
		// Later reads and writes on data use the table chosen here.
		data.ds_changeTable("Passo");
		assertEquals("the menu shows", data.df_getData(3, "Texto_ER_Passo"));
		try {
			data.ds_writeData("x", 1, "NoSuchColumn");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		data.close();
		assertTrue(data.sqlDatabase.con.isClosed());
	}

	@Test
	public void databaseQueries() throws Exception {
		Database db = new Database();
		db.open();
		for (String table : new String[] {"Execucao", "Dados", "CasoTeste", "ModeloDados", "Passo"}) {
			db.changeTable(table);
			// getPKName gives each table's key column, and row 1's key reads "1" in all five
			// tables.
			assertEquals(table, "1", db.getData(1, db.getPKName()));
		}
		String steps = "SELECT Texto_ER_Passo FROM Passo ORDER BY ID_Passo";
		assertEquals("the menu shows", db.df_getDataByOrder(3, "Texto_ER_Passo"));
		// df_getDataByOrder counts rows in ID order: position 4 past three rows gives
		// "NoDataFound", while an empty query result below gives "DataNotFound".
		assertEquals("NoDataFound", db.df_getDataByOrder(4, "Texto_ER_Passo"));
		assertEquals("<user> opens the page", db.executeAndReturnFirstResult(steps));
		assertEquals(3, db.executeAndReturnAllResults(steps).size());
		// executeAndReturnFirstRecord returns one list per row, with every column as a string.
		assertEquals(Arrays.asList(Arrays.asList("1", "<user> opens the page"), Arrays.asList("2", "<user> logs in")),
				db.executeAndReturnFirstRecord("SELECT * FROM Passo WHERE ID_Passo < 3 ORDER BY ID_Passo"));
		assertEquals(Arrays.asList(Arrays.asList("1", "2"), Arrays.asList("2", "3")), db.executeAndReturnFirstRecord(
				"SELECT p.ID_Passo, n.ID_Passo FROM Passo p JOIN Passo n ON n.ID_Passo = p.ID_Passo + 1 ORDER BY 1"));
		db.executeQuery("DELETE FROM Passo");
		assertEquals("DataNotFound", db.executeAndReturnFirstResult(steps));
		db.changeTable("Execucao");
		// A null value is read back as the string "null".
		db.writeData(1, "Resultado_Encontrado", null);
		assertEquals("null", db.getData(1, "Resultado_Encontrado"));
		db.closeConnection();
	}
}
