// Stand-in for the UI-testing SDK's ImageUtilsHelper, written from this project's calls.
package com.hp.lft.sdk.internal;

import com.hp.lft.common.StreamReader;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.ImageMaskArea;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Text recognition by the tesseract-ocr command line (on PATH); image location and comparison by
 * plain pixel loops over RGB values (alpha is ignored).
 */
public class ImageUtilsHelper {

    /**
     * The text tesseract-ocr recognises in the image (or in the part of it inside textArea),
     * trimmed; "" when there is none.
     */
    public String getText(RenderedImage image) throws GeneralLeanFtException {
        return getText(image, null);
    }

    public String getText(RenderedImage image, Rectangle textArea) throws GeneralLeanFtException {
        return tesseract(image, area(image, textArea), false).trim();
    }

    public Rectangle[] getTextLocations(RenderedImage image, String textToFind) throws GeneralLeanFtException {
        return getTextLocations(image, textToFind, null);
    }

    /**
     * One rectangle, in image coordinates, per place where the words of textToFind follow one
     * another on one line of tesseract-ocr's word boxes (words compared exactly), within textArea
     * when one is given.
     */
    public Rectangle[] getTextLocations(RenderedImage image, String textToFind, Rectangle textArea) throws GeneralLeanFtException {
        Rectangle area = area(image, textArea);
        String[] wanted = (textToFind == null ? "" : textToFind).trim().split("\\s+");
        List<String[]> words = new ArrayList<String[]>();
        for (String row : tesseract(image, area, true).split("\r?\n")) {
            // level page block par line word left top width height conf text; level 5 is a word
            String[] cells = row.split("\t");
            if (cells.length == 12 && "5".equals(cells[0]) && !cells[11].trim().isEmpty()) words.add(cells);
        }
        List<Rectangle> found = new ArrayList<Rectangle>();
        for (int i = 0; !wanted[0].isEmpty() && i + wanted.length <= words.size(); i++) {
            Rectangle box = null;
            for (int w = 0; w < wanted.length; w++) {
                String[] word = words.get(i + w);
                if (!word[11].trim().equals(wanted[w]) || !sameLine(word, words.get(i))) { box = null; break; }
                Rectangle wordBox = new Rectangle(area.x + Integer.parseInt(word[6]), area.y + Integer.parseInt(word[7]),
                        Integer.parseInt(word[8]), Integer.parseInt(word[9]));
                box = box == null ? wordBox : box.union(wordBox);
            }
            if (box != null) found.add(box);
        }
        return found.toArray(new Rectangle[0]);
    }

    private static boolean sameLine(String[] a, String[] b) {
        return Arrays.equals(Arrays.copyOfRange(a, 1, 5), Arrays.copyOfRange(b, 1, 5));
    }

    /** The part of the image to read: textArea within the image's bounds, or the whole image. */
    private static Rectangle area(RenderedImage image, Rectangle textArea) throws GeneralLeanFtException {
        if (image == null) throw new GeneralLeanFtException("image is null");
        Rectangle bounds = new Rectangle(0, 0, image.getWidth(), image.getHeight());
        return textArea == null ? bounds : bounds.intersection(textArea);
    }

    /**
     * Runs "tesseract FILE -" (with "tsv" for word boxes) on the area of the image written as PNG
     * and returns what it prints ("" for an empty area); a failure to run it throws.
     */
    private static String tesseract(RenderedImage image, Rectangle area, boolean tsv) throws GeneralLeanFtException {
        if (area.isEmpty()) return "";
        BufferedImage part = buffered(image, "image").getSubimage(area.x, area.y, area.width, area.height);
        File file = null;
        try {
            file = File.createTempFile("lft-ocr", ".png");
            ImageIO.write(part, "png", file);
            List<String> command = new ArrayList<String>(Arrays.asList("tesseract", file.getPath(), "-"));
            if (tsv) command.add("tsv");
            Process process = new ProcessBuilder(command).start();
            StreamReader errors = new StreamReader(process.getErrorStream());
            errors.start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            InputStream in = process.getInputStream();
            for (int read; (read = in.read(buffer)) != -1; ) output.write(buffer, 0, read);
            int exitCode = process.waitFor();
            errors.join();
            if (exitCode != 0) {
                throw new GeneralLeanFtException(String.format("tesseract failed (%d): %s", exitCode, errors.getResult().trim()));
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new GeneralLeanFtException(String.format("Text recognition failed: %s", e.getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new GeneralLeanFtException("Text recognition was interrupted");
        } finally {
            if (file != null) file.delete();
        }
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
     * The image as a BufferedImage (itself when it is one).
     */
    private static BufferedImage buffered(RenderedImage image, String name) throws GeneralLeanFtException {
        if (image == null) throw new GeneralLeanFtException(String.format("%s is null", name));
        if (image instanceof BufferedImage) return (BufferedImage) image;
        BufferedImage buffered = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = buffered.createGraphics();
        graphics.drawRenderedImage(image, AffineTransform.getTranslateInstance(-image.getMinX(), -image.getMinY()));
        graphics.dispose();
        return buffered;
    }

    /**
     * The image's ARGB values as rows of pixels.
     */
    private static int[][] pixels(RenderedImage image, String name) throws GeneralLeanFtException {
        BufferedImage buffered = buffered(image, name);
        int width = buffered.getWidth(), height = buffered.getHeight();
        int[][] rows = new int[height][];
        for (int y = 0; y < height; y++) {
            rows[y] = buffered.getRGB(0, y, width, 1, null, 0, width);
        }
        return rows;
    }
}
