/*
 * Starts, checks and stops a runtime server process through an OSHelper created for the current OS
 * when the class loads. launchIfNeeded records the started Process and its pid in static fields.
 * closeServer and forceCloseServer later read those fields to decide whether to close that process
 * or to look up any runtime process instead. isServerReady tests reachability separately by
 * opening and closing a communication client.
 */
package com.hp.lft.sdk.internal;

import com.hp.lft.common.OSHelper;
import com.hp.lft.common.OSHelperFactory;
import com.hp.lft.common.ProcessInfo;
import com.hp.lft.common.exceptions.NotSupportedOSException;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.ModifiableSDKConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ServerLauncher {

    private static OSHelper osHelper = null;

    private static int launchedFtServerProcId;
    private static Process ftServer;
    static{
        try {
            osHelper = OSHelperFactory.createOSHelper();
        } catch (NotSupportedOSException e) {
            e.printStackTrace();
        }
    }

    public static ServerLaunchResult launchIfNeeded() throws GeneralLeanFtException, InterruptedException {
        List<ProcessInfo> processes = osHelper.getRuntimeProcesses();
        // Any listed runtime process, whether started here or not, counts as a running server, so
        // nothing new is started.
        if(!processes.isEmpty()){
            return ServerLaunchResult.ALREADY_UP;
        }

        if(osHelper.areConflictingProcessesRunning()){
            return ServerLaunchResult.FAILED_CONFLICTING_PROCESS_RUNNING;
        }

        ProcessBuilder ftServerProcessBuilder = null;
        try {
            // A missing executable surfaces as FileNotFoundException and is rethrown as
            // GeneralLeanFtException with the same message.
            ftServerProcessBuilder = new ProcessBuilder(osHelper.getRuntimeExecutionCommand());
        } catch (FileNotFoundException e) {
            throw new GeneralLeanFtException(e.getMessage());
        }

        String workingDirectory = osHelper.getRuntimeWorkingDirectory();
        if(workingDirectory != null) {
            ftServerProcessBuilder.directory(new File(workingDirectory));
        }
        try
        {
            ftServer = ftServerProcessBuilder.start();
        }
        catch (IOException ignore) {

            return ServerLaunchResult.FAILED;
        }

        // The pid is needed because closeServer and forceCloseServer identify the process by
        // launchedFtServerProcId.
        ProcessInfo ftServerProcessInfo = osHelper.getProcessInfo(ftServer);
        if(ftServerProcessInfo == null) {

            // An untracked server could not be closed later, so it is stopped now.
            ftServer.destroy();
            return ServerLaunchResult.FAILED;
        }

        launchedFtServerProcId = ftServerProcessInfo.getPid();

        return  ServerLaunchResult.SUCCESS;
    }

    static public void forceCloseServer() throws IOException, InterruptedException {

        // This takes the lookup branch when no process was launched here or the launched one has
        // ended. It closes the first listed runtime process, then polls up to 100 times at 100 ms,
        // about 10 seconds, for it to exit.
        if(ftServer == null || !osHelper.isProcessAlive(launchedFtServerProcId))
        {
            int processId = getServerProcessIdInCurrentSession();
            if (processId != -1) {
                osHelper.closeProcess(processId);
            }

            waitForProcessToExit(processId);
        }
        else {
            closeServer();
        }
    }

    static public void closeServer(){

        if(ftServer == null){
            return;
        }

        if(!osHelper.isProcessAlive(launchedFtServerProcId)){
            return;
        }

        osHelper.closeRuntime(ftServer, launchedFtServerProcId);
    }

    static public boolean isServerReady(){
        CommunicationClient communicationClient = ServiceRegistry.getDefaultContainer().getCommunicationClient();
        boolean isServerReady = false;

        // Readiness means init succeeded with a fresh default configuration. Because cleanup runs
        // inside the same try, an exception from cleanup also makes the result false.
        try {
            communicationClient.init( new ModifiableSDKConfiguration());
            isServerReady = true;

            communicationClient.cleanup();
        }
        catch (Exception ex){
            isServerReady = false;
        }
        return isServerReady;
    }

    private static int getServerProcessIdInCurrentSession() {
        int processId = -1;
        List<ProcessInfo> processInfos = osHelper.getRuntimeProcesses();

            //Ideally this list should have just one process which is default server launched.
            if (processInfos.size() > 0) {
                // Only the first listed process is used; the -1 default tells the caller that
                // nothing was found.
                processId = processInfos.get(0).getPid();
            }

        return processId;
    }

    private static void waitForProcessToExit(int pid) throws InterruptedException {
        int retries = 100;
        while(osHelper.isProcessAlive(pid) && retries > 0 ){
            Thread.sleep(100);
            --retries;
        }
    }
}
