package com.quadevio.example;

import com.quadevio.*;
import com.quadevio.data.DataDictionary;
import com.quadevio.data.DataExcel;

import java.io.File;
import java.util.HashMap;

import org.junit.*;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * The library's example, a web test as a user writes one (README's second command runs it; its name keeps it out
 * of the default test run, as it leaves its log, evidence and verdict behind). Suite "example", test "FormExample":
 * data row 2 of sheet FormExample in data/example.xlsx, made here when missing.
 */
public class FormExample {

	@BeforeClass
	public static void loadData() throws Exception {
		System.setProperty("automationTool", "SELENIUM");
		System.setProperty("platform", "WEB-CHROME");
		System.setProperty("inputType", "EXCEL");
		EFA.loadExecutionInfo();
		ExecutionInfo.setExecutionName("Run1");

		File book = new File("data/example.xlsx");
		if (!book.exists()) {
			book.getParentFile().mkdirs();
			DataExcel excel = new DataExcel(book.getPath());
			excel.create();
			excel.createSheet("FormExample");
			String[][] rows = { { "Name", "City", "Resultado_Esperado", "Resultado_Encontrado", "Status_Execucao" },
					{ "Ana", "Lisboa", "Ana @ lis" } };
			for (int r = 0; r < rows.length; r++)
				for (int c = 0; c < rows[r].length; c++) excel.writeCell(r + 1, c + 1, rows[r][c]);
			excel.save();
		}
		Data data = new Data();
		HashMap<String, String> row = new HashMap<>();
		for (int c = 1; !data.df_getData(1, c).equals("NoDataFound"); c++) row.put(data.df_getData(1, c), data.df_getData(2, c));
		row.put("index", "2");
		GlobalData.load(new DataDictionary(row));
	}

	@Test
	public void sendTheForm() throws Exception {
		DesiredCapabilities caps = DesiredCapabilities.chrome();
		ChromeOptions options = new ChromeOptions();
		options.addArguments("--no-sandbox", "--headless"); // Chrome run as root, without a screen
		caps.setCapability(ChromeOptions.CAPABILITY, options);
		EFA.setCapabilities(caps);

		EFA.executeAction(Action.Navigate, "file://" + new File(Utils.getPathResourceTest(), "form.html").getAbsolutePath());
		EFA.executeAction(Action.SendKeys, new Element("id", "name"), GlobalData.getData("Name"));
		EFA.executeAction(Action.SelectByVisibleText, new Element("id", "city"), GlobalData.getData("City"));
		EFA.executeAction(Action.Click, new Element("id", "send"));
		ExecutionInfo.setResult((String) EFA.executeAction(Action.GetText, new Element("id", "out")));
		EFA.finishExecution();
	}

	@After
	public void closeBrowser() {
		Manager.finishDriver();
	}
}
