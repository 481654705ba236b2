// Stand-in for the UI-testing SDK's StringUtils, written from this project's calls.
package com.hp.lft.common;

public class StringUtils {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
