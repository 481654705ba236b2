// Stand-in for the UI-testing SDK's ImageUtilityObject, written from this project's calls.
package com.hp.lft.sdk.internal;

/**
 * The sender of the operation events raised by the image utilities.
 */
public class ImageUtilityObject {
    @Override
    public String toString() {
        return "ImageUtility";
    }
}
