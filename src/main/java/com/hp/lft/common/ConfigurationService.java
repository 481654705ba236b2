/*
 * Reads and writes JSON configuration maps stored as configuration.json in one of two places: the
 * LeanFT home directory (global) or the per-user configuration directory. Both directories come
 * from an OSHelper created through OSHelperFactory on every call. The four public methods only
 * choose a path and hand it to readConfiguration or writeConfiguration, which share one Gson
 * instance. Failures are printed rather than thrown. An unsupported OS or an I/O error makes a
 * read return null, a missing file reads as an empty map, and a failed write gives the caller no
 * signal.
 */
package com.hp.lft.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hp.lft.common.exceptions.NotSupportedOSException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationService {
    private Gson gsonParser = new Gson();

    public Map<String, Object> readGlobalConfiguration() {
        Map<String, Object> configuration = null;

        try {
            configuration = readConfiguration(getGlobalConfigurationFilePath());
        } catch (NotSupportedOSException e) {
            e.printStackTrace();
        }

        return configuration;
    }

    public void writeGlobalConfiguration(Map<String, Object> configuration) {
        try {
            writeConfiguration(configuration, getGlobalConfigurationFilePath());
        } catch (NotSupportedOSException e) {
            e.printStackTrace();
        }
    }

    public Map<String, Object> readUserConfiguration() {
        Map<String, Object> configuration = null;

        try {
            configuration = readConfiguration(getUserConfigurationFilePath());
        } catch (NotSupportedOSException e) {
            e.printStackTrace();
        }

        return configuration;
    }

    public void writeUserConfiguration(Map<String, Object> configuration) {
        try {
            writeConfiguration(configuration, getUserConfigurationFilePath());
        } catch (NotSupportedOSException e) {
            e.printStackTrace();
        }
    }

    /**
     * Distinguishes an absent file, which gives a new empty HashMap, from an unreadable one, which
     * gives null. Callers such as the Mac node lookup therefore check for null before calling
     * containsKey.
     */
    private Map<String, Object> readConfiguration(String path) {
        Map<String, Object> configuration = null;
        try {
            Path configurationPath = Paths.get(path);

            if (!Files.exists(configurationPath)) {
                configuration = new HashMap<String, Object>();
            } else {
                String configurationFileContents = new String(Files.readAllBytes(configurationPath), StandardCharsets.UTF_8);

                // The type token declares String values, so parsed entries reach callers as
                // Strings behind the Map<String, Object> signature; for example,
                // {"NodeInstallPath":"/x/node"} yields the String "/x/node".
                final Type type = new TypeToken<Map<String, String>>() {}.getType();
                configuration = gsonParser.fromJson(configurationFileContents, type);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return configuration;
    }

    private void writeConfiguration(Map<String, Object> configuration, String path) {
        try {

            String configurationFileContents = gsonParser.toJson(configuration);
            Path configurationPath = Paths.get(path);
            // Missing parent directories are created first, so the first save into a fresh user
            // preferences directory succeeds. newBufferedWriter with default options then creates
            // the file or truncates an existing one.
            if (!Files.exists(configurationPath.getParent())) {
                Files.createDirectories(configurationPath.getParent());
            }

            BufferedWriter writer = Files.newBufferedWriter(configurationPath, StandardCharsets.UTF_8);
            writer.write(configurationFileContents);
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getGlobalConfigurationFilePath() throws NotSupportedOSException {
        String leanftHome = OSHelperFactory.createOSHelper().getLeanFtHomeDirectory();
        // For example, a home of /opt/leanft gives /opt/leanft/configuration.json.
        return String.format("%s/%s", leanftHome, "configuration.json");
    }

    private String getUserConfigurationFilePath() throws NotSupportedOSException {
        String userConfigurationDirectory = OSHelperFactory.createOSHelper().getUserConfigurationDirectory();
        return String.format("%s/%s", userConfigurationDirectory, "configuration.json");
    }
}
