// Stand-in for the UI-testing SDK's OSHelperFactory, written from this project's calls.
package com.hp.lft.common;

import com.hp.lft.common.exceptions.NotSupportedOSException;

import java.util.Locale;

/**
 * Chooses the helper by the os.name system property: Linux gives LinuxOSHelper, macOS gives
 * MacOSHelper, anything else throws.
 */
public class OSHelperFactory {
    public static OSHelper createOSHelper() throws NotSupportedOSException {
        String osName = System.getProperty("os.name", "");
        String name = osName.toLowerCase(Locale.ROOT);
        if (name.startsWith("linux")) {
            return new LinuxOSHelper();
        }
        if (name.startsWith("mac")) {
            return new MacOSHelper();
        }
        throw new NotSupportedOSException(String.format("Operating system is not supported: %s", osName));
    }
}
