package com.quadevio;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * The Utils class has utilities methods available.
 *
 */

@SuppressWarnings({"unused", "OptionalGetWithoutIsPresent", "WeakerAccess"})
public class Utils {

    final static Logger logger = Logger.getLogger(Utils.class);

    // This static flag is shared by every caller. While it is set, logMessage and logError return
    // null rather than an array.
    private static boolean isSilent = false;

    /**
     * Function that controls logs. if true, the log does not come out
     *
     * @param silent
     */
    public static void logSilent(boolean silent) {
        isSilent = silent;
    }

    /**
     * Function responsible for generating the timestamp of the message sent
     *
     * @param text String message to be logged along with the timestamp
     * @return Array of strings with the timestamp with the message passed as a parameter
     */
    public static String[] logMessage(String text) {
        if (isSilent) {
            return null;
        }

        String msgTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());

        return new String[]{msgTimeStamp, text};
    }

    /**
     * Responsible for formatting the output to a string array containing the timestamp and the error message;
     *
     * @param text Message to be logged along with the timestamp
     * @param takeScreenshot Currently not used.
     * @return Array of strings with the timestamp and the error message
     */
    public static String[] logError(String text, boolean takeScreenshot) {
        // takeScreenshot is never read, so the result has the same shape as logMessage.
        if (isSilent) {
            return null;
        }
        Date date = new Date();
        String msgTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);

        return new String[]{msgTimeStamp, text};
    }
    /**
     * Function that identifies the path in the resources folder
     *
     * @return Path in the "resources" folder.
     */
    public static String getPathResource() {
        return new File("src/main/resources").getAbsoluteFile() + "/";
    }

    /**
     * Function that identifies the path in the output folder.
     *
     * @return Path in the "output" folder.
     */
    public static String getOutputDirectory() {
        // The path is relative to the working directory. mkdir creates only the last level.
        String outputDirectory = new File("output").getAbsoluteFile() + "/";

        if (!(new File(outputDirectory).exists())) {
            new File(outputDirectory).mkdir();
        }

        return outputDirectory;
    }

    /**
     * Function that identifies the path in the test resource folder
     *
     * @return Path in the "test/resource" folder.
     */
    public static String getPathResourceTest() {
        return new File("src/test/resources/web").getAbsolutePath();
    }

    /**
     * Function responsible for adding zeros left of the value.
     *
     * @param value  Initial Value which will be added zeros
     * @param lenght Quantity of lenght
     * @return Value with zeros to your left
     */
    public static String addZeroToLeftValue(Object value, int lenght) {
        String strReturn = String.valueOf(value);

        // Longer values are returned unchanged, never truncated: (7, 3) gives "007" and (123, 2)
        // gives "123".
        if (strReturn.length() >= lenght) {
            return strReturn;
        }

        while (strReturn.length() != lenght) {
            strReturn = "0" + strReturn;
        }

        return strReturn;
    }

    public static boolean isProcessRunning(String serviceName) throws Exception {

        // Runs the Windows tasklist command and matches by substring, so any line containing
        // serviceName counts.
        Process p = Runtime.getRuntime().exec("tasklist");

        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;

        while ((line = reader.readLine()) != null) {
            if (line.contains(serviceName)) {
                p.destroy();
                return true;
            }
        }

        p.destroy();
        return false;

    }

    public static void killProcess(String serviceName) {
        String kill = "taskkill /F /IM ";
        try {
            // taskkill is repeated until tasklist no longer shows the name, or until taskkill
            // reports a failure (no program of exactly that name, or no right to end it). Any
            // exception ends the loop silently.
            while (isProcessRunning(serviceName)) {
                if (Runtime.getRuntime().exec(kill + serviceName).waitFor() != 0) {
                    break;
                }
            }
        } catch (Exception ex) {
            // Do nothing.
        }
    }

    /*
     * Time Helpers
     */

    public static long initStopwatch() {
        return new Date().getTime();
    }

    public static long finishStopwatch() {
        return new Date().getTime();
    }

    public static String stopwatchElapsedTime(long executionTimeStart, long finishStopwatch) {
        long milli = finishStopwatch - executionTimeStart;

        int[] executionTime = {0, 0, 0, 0};

        // Hours do not wrap at 24. For example, 3723004 ms gives "01:02:03.004" and 90000000 ms
        // gives "25:00:00.000".
        executionTime[0] = (int) (milli / (60 * 60 * 1000)); // hour
        executionTime[1] = (int) (milli / (60 * 1000)) % 60; // minute
        executionTime[2] = (int) (milli / 1000) % 60; // second
        executionTime[3] = (int) milli % 1000; // milli

        return String.format("%02d:%02d:%02d.%03d", executionTime[0], executionTime[1], executionTime[2], executionTime[3]);
    }

    // Returns the path actually used. When the folder exists and increment is set, it tries _01,
    // _02 and so on, so an existing "out" gives "out_01". Without increment, an existing folder is
    // returned as is.
    protected static String mkdir(String directory, boolean increment) {
        String strPath = directory;
        File file = new File(directory);
        if (!(file.exists())) {
            file.mkdir();
        } else if (increment) { // Folder exists, try numbered suffixes
            boolean createFolder = true;
            int iCount = 1;

            while (createFolder) {
                strPath = directory + "_" + Utils.addZeroToLeftValue(iCount, 2);
                file = new File(strPath);
                if (!(file.exists())) {
                    file.mkdir();
                    createFolder = false;
                    break;
                }
                iCount++;
            }
        }
        return strPath;
    }

    // Only Strings can be true, and only the case-insensitive S, SIM, SI, YES or Y. Everything
    // else, including a Boolean true, gives false.
    public static boolean isTrue(Object value) {
        if (value instanceof String) {
            switch (String.valueOf(value).toUpperCase()) {
                case "S":
                case "SIM":
                case "SI":
                case "YES":
                case "Y":
                    return true;
                case "N":
                case "NO":
                case "NAO":
                case "NOK":
                default:
                    return false;
            }
        }
        return false;
    }

    public static String getPathFromLastExecution() {
        String path;
        // The root is the evidence path, or the output folder when that is empty. The layout is
        // root/timestamp/suite/test/executionName, with no trailing slash.
        if (EFA.getPathEvidence().equals("")) {
            path = Utils.getOutputDirectory();
            path += ExecutionInfo.getExecutionTimestamp()+"/";
            path += ExecutionInfo.getTestSuite()+"/";
            path += ExecutionInfo.getTestName()+"/";
        } else {
            path = EFA.getPathEvidence() + "/";
            path += ExecutionInfo.getExecutionTimestamp()+"/";
            path += ExecutionInfo.getTestSuite()+"/";
            path += ExecutionInfo.getTestName()+"/";
        }
        path += ExecutionInfo.getExecutionName();

        return path;
    }

    public static String getData(String date, int days) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        Calendar c = Calendar.getInstance();

        // An empty date means today. Otherwise the text must be dd/MM/yyyy, or parse throws
        // ParseException.
        if (!(date.equals(""))) {
            Date dt = format.parse(date);
            c.setTime(dt);
        }
        //Somando Dias
        c.add(Calendar.DAY_OF_YEAR, days);

        //Formatar d/M/yyyy
        String finalDate = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);

        return finalDate;
    }

    public static void copyFiles(String srcFile) {
        String evidenceName;
        // This uses the same layout as getPathFromLastExecution plus a trailing slash, so copied
        // files land in that execution's folder.
        if (EFA.getPathEvidence().equals("")) {
            evidenceName = Utils.getOutputDirectory();
            evidenceName += ExecutionInfo.getExecutionTimestamp()+"/";
            evidenceName += ExecutionInfo.getTestSuite()+"/";
            evidenceName += ExecutionInfo.getTestName()+"/";
            evidenceName += ExecutionInfo.getExecutionName()+"/";
        } else {
            evidenceName = EFA.getPathEvidence() + "/";
            evidenceName += ExecutionInfo.getExecutionTimestamp()+"/";
            evidenceName += ExecutionInfo.getTestSuite()+"/";
            evidenceName += ExecutionInfo.getTestName()+"/";
            evidenceName += ExecutionInfo.getExecutionName()+"/";
        }
        try {
            File source = new File(srcFile);
            File dest = new File(evidenceName);
            if (!dest.exists()) {
                dest.mkdirs();
            }
           // The copy keeps the source file name. An IOException is logged with its stack trace
           // and not rethrown.
           FileUtils.copyFileToDirectory(source, dest);
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            logger.error(sw.toString());
        }
    }

    public static void createDirectories(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parents, and nothing is done when the path already
            // exists.
            file.mkdirs();
        }
    }
}
