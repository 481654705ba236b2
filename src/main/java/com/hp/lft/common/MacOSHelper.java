package com.hp.lft.common;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

class MacOSHelper extends UnixBasedOSHelper {
    /**
     * Node is searched for in /usr/local/bin/node first, then at NodeInstallPath in the user
     * configuration, then in the global configuration; a configuration that cannot be read counts
     * as one without the setting. A user setting is used even if that path does not exist, so the
     * global one is never consulted then. A final missing path throws FileNotFoundException.
     */
    @Override
    public String[] getRuntimeExecutionCommand() throws FileNotFoundException {

        String pathToNode = "/usr/local/bin/node";

        if (!Files.exists(Paths.get(pathToNode))) {
            ConfigurationService configurationService = new ConfigurationService();
            Map<String, Object> userConfiguration = configurationService.readUserConfiguration();
            if (userConfiguration != null && userConfiguration.containsKey("NodeInstallPath")) {
                pathToNode = userConfiguration.get("NodeInstallPath").toString();
            } else {
                Map<String, Object> globConfiguration = configurationService.readGlobalConfiguration();
                if (globConfiguration != null && globConfiguration.containsKey("NodeInstallPath")) {
                    pathToNode = globConfiguration.get("NodeInstallPath").toString();
                }
            }
        }

        if (!Files.exists(Paths.get(pathToNode))) {
            throw new FileNotFoundException("Node is not found.");
        }

        return new String[] { pathToNode, "leanft.js", "--lweStandAlone"};
    }

    @Override
    public String getUserConfigurationDirectory() {
        return Paths.get(System.getProperty("user.home"), "Library", "Application Support", "LeanFT", "Preferences").toString();
    }

    /**
     * Prefers ~/Applications/LeanFT when it exists; /Applications/LeanFT is returned without an
     * existence check.
     */
    @Override
    protected String getFallbackLeanFtHome() {
        String userHomeLeanFtHome = Paths.get(System.getProperty("user.home"), "Applications", "LeanFT").toString();
        String globalLeanFtHome = "/Applications/LeanFT";

        if (Files.exists(Paths.get(userHomeLeanFtHome))) {
            return userHomeLeanFtHome;
        }

        return globalLeanFtHome;
    }
}
