// Stand-in for the UI-testing SDK's ProcessInfo, written from this project's calls.
package com.hp.lft.common;

/**
 * A process id with the session it belongs to.
 */
public class ProcessInfo {
    private final int pid;
    private int sessionId;
    private String sessionName;

    public ProcessInfo(int pid) {
        this.pid = pid;
    }

    public int getPid() {
        return pid;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    @Override
    public String toString() {
        return String.format("ProcessInfo[pid=%d, sessionId=%d, sessionName=%s]", pid, sessionId, sessionName);
    }
}
