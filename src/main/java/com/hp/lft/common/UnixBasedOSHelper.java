/*
 * Implements process queries and control for Unix-like systems by running shell commands (ps,
 * grep, awk, kill) and reading their output. The LeanFT home comes from LEANFT_HOME, or from the
 * subclass's getFallbackLeanFtHome when that variable is unset or empty. The runtime working
 * directory is derived from this home. A PID counts as a live runtime only if it appears in the ps
 * search for the runtime command line "node leanft.js". areConflictingProcessesRunning returns
 * false unconditionally.
 */
package com.hp.lft.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

abstract class UnixBasedOSHelper extends OSHelperBase {

    private final String LEANFT_HOME_ENVIRONMENT_VARIABLE = "LEANFT_HOME";

    @Override
    public String getRuntimeWorkingDirectory() {
        return getRuntimeLocation();
    }

    @Override
    public String getLeanFtHomeDirectory() {
        String leanFtHome = System.getenv(LEANFT_HOME_ENVIRONMENT_VARIABLE);
        // An empty LEANFT_HOME is treated the same as an unset one.
        if (StringUtils.isNullOrEmpty(leanFtHome)) {
            leanFtHome = getFallbackLeanFtHome();
        }
        return leanFtHome;
    }

    @Override
    public boolean isProcessAlive(int pid) {
        try {
            // Only processes matching the runtime command line are searched, so a running PID of
            // any other program reports false. An unexpected error also gives false.
            List<ProcessInfo> processInfos = getProcessesByName(getRuntimeFileName());
            for (ProcessInfo processInfo : processInfos) {
                if (processInfo.getPid() == pid) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void closeRuntime(java.lang.Process process, int pid) {
        // The pid argument is ignored; the given Process object is destroyed instead.
        process.destroy();
    }

    @Override
    public void closeProcess(int pid) {
        try {
            // Sends kill with its default signal and does not wait for the process to exit.
            // Failure to start the command is only printed.
            Runtime.getRuntime().exec(String.format("kill %s", pid));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean areConflictingProcessesRunning() {
        return false;
    }

    /**
     * Reads the private "pid" field of the JDK Process object by reflection; when the class has no
     * such field or access is refused (also by the module system, without --add-opens), null is
     * returned.
     */
    @Override
    public ProcessInfo getProcessInfo(Process process) {

        try {
            final Field pidField = process.getClass().getDeclaredField("pid");
            pidField.setAccessible(true);
            int processId = pidField.getInt(process);
            ProcessInfo processInfo = new ProcessInfo(processId);
            processInfo.setSessionId(getCurrentSessionId());
            processInfo.setSessionName("");
            return processInfo;
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getRuntimeFileName() {
        return "node leanft.js";
    }

    @Override
    public int getParentProcessId(int pid) {
        int parentPid = 0;
        // "ppid=" suppresses the header, so the trimmed output is just the number. 0 is returned
        // when the command cannot be run or prints nothing (no such process).
        String[] command = {"/bin/sh", "-c", String.format("ps -o ppid= -p %s", pid)};
        try {
            String value = getValueOfCommand(command);
            parentPid = Integer.parseInt(value);
        } catch (InterruptedException | IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return parentPid;
    }

    @Override
    public String getProcessName(int pid) {
        String processName = "";
        String[] command = {"/bin/sh", "-c", String.format("ps -p %s -o comm=", pid)};
        try {
            String value = getValueOfCommand(command);
            // Keeps the last path segment of ps's comm column; for example, /usr/local/bin/node
            // gives node. Empty output, as for a missing process, splits to [""] and gives "".
            String[] nameArray = value.split("/");
            processName = nameArray[nameArray.length - 1];
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
        }
        return processName;
    }


    private String getValueOfCommand(String[] command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).start();
        // The output is consumed by the reader while waitFor runs. The join after waitFor makes
        // sure reading has finished before getResult is taken.
        StreamReader reader = new StreamReader(process.getInputStream());
        reader.start();
        process.waitFor();
        reader.join();
        String output = reader.getResult();

        return output.trim();
    }

    /**
     * Any ps line containing "grep" anywhere, or "sh" as a whole word, is dropped; this removes the
     * pipeline's own processes. awk prints the PID column. The session id is copied onto results,
     * not used to filter them.
     */
    @Override
    public List<ProcessInfo> getProcessesByName(String processName, int sessionId) {
        List<ProcessInfo> processInfos = new ArrayList<>();
        try {
            // single-quoted so the shell passes the name to grep literally
            String quotedName = "'" + String.valueOf(processName).replace("'", "'\\''") + "'";
            // grep matches the quoted text anywhere in a ps line, so "node leanft.js" also matches
            // longer command lines that contain it. Each surviving line contributes the PID
            // printed by awk.
            ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", "ps -ef | grep -v \"grep\" | grep -vw \"sh\" | grep " + quotedName + " | awk '{print $2}'");
            java.lang.Process p = builder.start();
            InputStream inputStream = p.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader input = new BufferedReader(inputStreamReader);
            p.waitFor();
            String line;
            while ((line = input.readLine()) != null) {
                if (line.isEmpty()) continue;

                int processId = Integer.parseInt(line.trim());
                ProcessInfo processInfo = new ProcessInfo(processId);
                processInfo.setSessionId(sessionId);
                processInfo.setSessionName("");
                processInfos.add(processInfo);
            }
            input.close();

        } catch (IOException | InterruptedException ex) {
            ex.printStackTrace();
        }

        return processInfos;
    }

    private String getRuntimeLocation() {
        String leanFtHome = getLeanFtHomeDirectory();
        // For example, /opt/leanft gives /opt/leanft/lwe/lightweight-engine.
        return String.format("%s/%s", leanFtHome, "lwe/lightweight-engine");
    }

    /**
     * Consulted only when LEANFT_HOME is null or empty.
     */
    protected abstract String getFallbackLeanFtHome();
}
