// Stand-in for the UI-testing SDK's ImageUtilsHelper, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.ImageMaskArea;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

/**
 * Image location and comparison by plain pixel loops over RGB values (alpha is ignored). Text
 * recognition is not available in this stand-in yet.
 */
public class ImageUtilsHelper {

    public String getText(RenderedImage image) throws GeneralLeanFtException {
        throw new UnsupportedOperationException("Text recognition is not available yet");
    }

    public String getText(RenderedImage image, Rectangle textArea) throws GeneralLeanFtException {
        throw new UnsupportedOperationException("Text recognition is not available yet");
    }

    public Rectangle[] getTextLocations(RenderedImage image, String textToFind) throws GeneralLeanFtException {
        throw new UnsupportedOperationException("Text recognition is not available yet");
    }

    public Rectangle[] getTextLocations(RenderedImage image, String textToFind, Rectangle textArea) throws GeneralLeanFtException {
        throw new UnsupportedOperationException("Text recognition is not available yet");
    }

    /**
     * The top left corner of the first place (row by row) where at least similarity percent of
     * imageToFind's pixels equal the source's; (-1,-1) when there is none. 100 asks for an exact
     * match; values outside 0-100 are clamped.
     */
    public Point locateImage(RenderedImage sourceImage, RenderedImage imageToFind, byte similarity) throws GeneralLeanFtException {
        int[][] source = pixels(sourceImage, "sourceImage");
        int[][] find = pixels(imageToFind, "imageToFind");
        int sourceHeight = source.length, sourceWidth = sourceHeight == 0 ? 0 : source[0].length;
        int findHeight = find.length, findWidth = findHeight == 0 ? 0 : find[0].length;
        if (findWidth > sourceWidth || findHeight > sourceHeight) return new Point(-1, -1);
        long allowedMisses = (long) findWidth * findHeight * (100 - clampPercent(similarity)) / 100;
        for (int y = 0; y + findHeight <= sourceHeight; y++) {
            for (int x = 0; x + findWidth <= sourceWidth; x++) {
                long misses = 0;
                for (int fy = 0; fy < findHeight && misses <= allowedMisses; fy++) {
                    for (int fx = 0; fx < findWidth && misses <= allowedMisses; fx++) {
                        if (((source[y + fy][x + fx] ^ find[fy][fx]) & 0xFFFFFF) != 0) misses++;
                    }
                }
                if (misses <= allowedMisses) return new Point(x, y);
            }
        }
        return new Point(-1, -1);
    }

    /**
     * Images of different sizes never match. Pixels inside the mask's areas are skipped; a pixel
     * differs when any of its R, G, B values differ by more than rgbTolerance percent of 255, and
     * the images match when at most pixelTolerance percent of the compared pixels differ. Both
     * tolerances 0 means an exact match; values outside 0-100 are clamped.
     */
    public BitmapComparisonResultObject compareImages(RenderedImage firstImage, RenderedImage secondImage, ImageMaskArea maskArea,
                                                      byte pixelTolerance, byte rgbTolerance) throws GeneralLeanFtException {
        int[][] first = pixels(firstImage, "firstImage");
        int[][] second = pixels(secondImage, "secondImage");
        if (firstImage.getWidth() != secondImage.getWidth() || firstImage.getHeight() != secondImage.getHeight()) {
            return new BitmapComparisonResultObject(false);
        }
        int maxChannelDifference = clampPercent(rgbTolerance) * 255 / 100;
        long compared = 0, differing = 0;
        for (int y = 0; y < first.length; y++) {
            for (int x = 0; x < first[y].length; x++) {
                if (isMasked(maskArea, x, y)) continue;
                compared++;
                int a = first[y][x], b = second[y][x];
                for (int shift = 0; shift <= 16; shift += 8) {
                    if (Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) > maxChannelDifference) {
                        differing++;
                        break;
                    }
                }
            }
        }
        return new BitmapComparisonResultObject(differing * 100 <= compared * clampPercent(pixelTolerance));
    }

    private static boolean isMasked(ImageMaskArea maskArea, int x, int y) {
        if (maskArea == null || maskArea.getAreas() == null) return false;
        for (Rectangle area : maskArea.getAreas()) {
            if (area != null && area.contains(x, y)) return true;
        }
        return false;
    }

    private static int clampPercent(byte value) {
        return Math.max(0, Math.min(100, (int) value));
    }

    /**
     * The image's ARGB values as rows of pixels.
     */
    private static int[][] pixels(RenderedImage image, String name) throws GeneralLeanFtException {
        if (image == null) throw new GeneralLeanFtException(String.format("%s is null", name));
        BufferedImage buffered;
        if (image instanceof BufferedImage) {
            buffered = (BufferedImage) image;
        } else {
            buffered = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = buffered.createGraphics();
            graphics.drawRenderedImage(image, AffineTransform.getTranslateInstance(-image.getMinX(), -image.getMinY()));
            graphics.dispose();
        }
        int width = buffered.getWidth(), height = buffered.getHeight();
        int[][] rows = new int[height][];
        for (int y = 0; y < height; y++) {
            rows[y] = buffered.getRGB(0, y, width, 1, null, 0, width);
        }
        return rows;
    }
}
