/*
 * Sets up and tears down the automation run from system properties, and builds a Cucumber feature
 * file from a step table. The "platform" property is read as a kind and a target separated by a
 * dash, such as WEB, MOBILE, SAP, WINDOWS or JAVA. loadDriver starts a tool for the target, and
 * finishDriver closes it by both parts. callCucumberEfa copies a template into the feature file,
 * then adds one step line per table row with each <name> filled in.
 */
package com.quadevio;

import com.hp.lft.sdk.GeneralLeanFtException;

import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

import org.openqa.selenium.Proxy;

public class Manager {

    public static void setProxy(String address, String user, String password) {
        Proxy proxy = new Proxy();
        // For example, user "u", password "p" and address "host:8080" give "u:p@host:8080".
        proxy.setHttpProxy(String.format("%s:%s@%s",
                user,
                password,
                address));

        EFA.proxy = proxy;
    }

    /**
     * Loads the correct driver based in the platform information
     */
    public static void loadDriver() throws Exception {

        String platform;
        String automationTool = "Selenium";

        platform = System.getProperty("platform");

        // A given value is upper-cased so the switch matches SILKTEST or LEANFT in any case, and
        // any other value, including the unset default, takes the default branch.
        if (System.getProperty("automationTool") != null) {
            automationTool = System.getProperty("automationTool").toUpperCase();
        }

        if (platform == null) {
            throw new Exception(String.format(LogMessage.get("loadDriver")));
        }

        switch (automationTool) {
            case "SILKTEST":
                // The target is the part after the first dash, upper-cased, so "desktop-sap" gives
                // "SAP".
                EFA.cs_startTool(System.getProperty("platform").split("-")[1].toUpperCase(), AutomationTools.SilkTest);
                break;
            case "LEANFT":
                EFA.cs_startTool(System.getProperty("platform").split("-")[1].toUpperCase(), AutomationTools.LeanFT);
                break;
            default:
                // For Selenium a tool starts only for WEB or MOBILE kinds, but tries are set to 10
                // either way.
                if (platform.split("-")[0].toUpperCase().equals("WEB") ||
                        platform.split("-")[0].toUpperCase().equals("MOBILE"))
                    EFA.cs_startTool(System.getProperty("platform").split("-")[1].toUpperCase(), AutomationTools.Selenium);
                break;
        }

        EFA.cs_setTries(10);
    }

    public static void createOutputFolder(){
        Utils.mkdir(Utils.getOutputDirectory() + "/" + ExecutionInfo.getExecutionTimestamp(), false);
    }

    public static void finishDriver() {

        // The target decides which extra close calls run before the driver is finished by kind.
        String platform = System.getProperty("platform").split("-")[1].toUpperCase();

        if (platform.equals("SAP")) {
            try {
                EFA.closeTransaction();
            } catch (GeneralLeanFtException e) {
                e.printStackTrace();
            }
        }

        if (platform.equals("WINDOWS") || platform.equals("JAVA")) {
            EFA.close();
        }

        switch(System.getProperty("platform").split("-")[0].toUpperCase()){
            case "WEB":
                // The driver (or a LeanFT browser) is finished only when one exists, so teardown is
                // harmless after a failed start.
                if (EFA.cv_driver != null || (EFA.efaTool instanceof EFALeanFT && EFALeanFT.application instanceof com.hp.lft.sdk.web.Browser)) { EFA.finishDriver(); }
                break;
            case "MOBILE":
                if (EFA.cv_driver != null) { EFA.finishDriver(); }
                break;
        }

    }

    public static void callCucumberEfa() throws Exception {
        Data data = new Data();
        String tableStep = "";
        String tableData = "";
        String columnName = "";
        int row = 1;
        int rowOffset = 0;
        // Only EXCEL and SQLSERVER set the tables and column. A null inputType makes the String
        // switch throw NullPointerException.
        switch (System.getProperty("inputType")) {
            case "EXCEL":
                tableStep = ExecutionInfo.getTestName() + "_TC";
                tableData = ExecutionInfo.getTestName();
                // EXCEL data sits one row below the step number, so step 1 reads row 2, while
                // SQLSERVER reads the step number itself.
                rowOffset = 1;
                columnName = "Step";
                break;
            case "SQLSERVER":
                tableStep = "Passo";
                tableData = "Execucao";
                rowOffset = 0;
                columnName = "Texto_ER_Passo";
                break;
        }

        // Change Step Table
        data.ds_changeTable(tableStep);
        File fileTemplate = new File(System.getProperty("featureTemplate"));
        File fileFeatures = new File(System.getProperty("feature"));
        // FileWriter overwrites the feature file, which gets the template first.
        FileWriter writer = new FileWriter(fileFeatures);
        Scanner scanner = new Scanner(fileTemplate);

        while (scanner.hasNextLine()) {
            // Write Scenario first
            writer.write(scanner.nextLine() + "\n");
        }
        scanner.close();

        String testRow = "";
        String tag = "";
        int tagStart = 0;
        int tagEnd = 0;

        // The loop reads rows until df_getData yields the NoDataFound marker. The data row is
        // row+rowOffset, so with EXCEL the first read is row 2.
        while (data.df_getData(row+rowOffset, columnName) != "NoDataFound") {

            // The keyword comes from the step number row: 1 gives Given, 2 gives When, anything
            // else gives And, whatever the input type.
            if (row == 1) {
                testRow = "Given ";
            } else if (row == 2) {
                testRow = "When ";
            } else {
                testRow = "And ";
            }
            testRow += data.df_getData(row+rowOffset, columnName);

            // Each pass swaps the first <tag> and every identical copy for its quoted GlobalData
            // value, so 'When type <user>' with user=bob becomes 'When type "bob"'.
            while (testRow.contains("<")) { //Has tag
                tagStart = testRow.indexOf('<');
                tagEnd = testRow.indexOf('>');
                tag = testRow.substring(tagStart, tagEnd + 1);

                testRow = testRow.replace(tag, "\"" + GlobalData.getData(tag.substring(1, tag.length()-1)) + "\"");
            }

            writer.write(testRow + "\n");
            row += 1;
        }

        // The writer is closed before the table switch so the feature file is fully written.
        writer.close();
        // Back to main table config
        data.ds_changeTable(tableData);

        // Closing connection
        data.close();
    }

}
