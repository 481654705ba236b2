// Stand-in for the UI-testing SDK's BitmapComparisonResultObject, written from this project's calls.
package com.hp.lft.sdk.internal;

public class BitmapComparisonResultObject {
    private final boolean imagesMatch;

    public BitmapComparisonResultObject(boolean imagesMatch) {
        this.imagesMatch = imagesMatch;
    }

    public boolean getImagesMatch() {
        return imagesMatch;
    }
}
