// Stand-in for the UI-testing SDK's Io, written from this project's calls.
package com.hp.lft.common;

import java.io.File;

public class Io {
    /**
     * True only for an existing regular file; null, empty, missing paths and directories give false.
     */
    public static boolean fileExists(String path) {
        return !StringUtils.isNullOrEmpty(path) && new File(path).isFile();
    }
}
