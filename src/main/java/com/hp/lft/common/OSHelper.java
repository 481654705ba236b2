/*
 * Declares the platform operations used to locate, start, inspect and stop the LeanFT runtime
 * process, and to find its home and configuration directories. OSHelperBase builds the name
 * lookups and process launching on top of the abstract members. UnixBasedOSHelper then supplies
 * the process queries for Unix-like systems.
 */
package com.hp.lft.common;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public interface OSHelper {
    List<ProcessInfo> getRuntimeProcesses();
    List<ProcessInfo> getProcessesByName(String processName);
    List<ProcessInfo> getProcessesByName(String processName, int sessionId);

    boolean areConflictingProcessesRunning();

    ProcessInfo getProcessInfo(Process process);

    String[] getRuntimeExecutionCommand() throws FileNotFoundException;

    String getLeanFtHomeDirectory();
    String getUserConfigurationDirectory();
    String getRuntimeFileName();
    String getRuntimeWorkingDirectory();

    int getCurrentSessionId();

    boolean isProcessAlive(int pid);
    void closeRuntime(java.lang.Process process, int pid);
    void closeProcess(int pid);
    Process startProcessSafe(String filePath, String... args) throws IOException;

    int getParentProcessId(int pid);
    String getProcessName(int pid);
}
