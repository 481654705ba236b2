/*
 * Linux variant of the Unix helper: it launches the runtime with plain node, keeps preferences
 * under ~/.leanft/preferences and uses /opt/leanft when LEANFT_HOME is unset.
 */
package com.hp.lft.common;

import java.nio.file.Paths;

class LinuxOSHelper extends UnixBasedOSHelper {
    @Override
    public String[] getRuntimeExecutionCommand() {
        return new String[] { "node", "leanft.js", "--lweStandAlone"};
    }

    @Override
    public String getUserConfigurationDirectory() {
        return Paths.get(System.getProperty("user.home"), ".leanft", "preferences").toString();
    }

    @Override
    protected String getFallbackLeanFtHome() {
        return "/opt/leanft";
    }
}
