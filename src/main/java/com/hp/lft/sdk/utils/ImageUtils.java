package com.hp.lft.sdk.utils;

import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.ImageMaskArea;
import com.hp.lft.sdk.internal.BitmapComparisonResultObject;
import com.hp.lft.sdk.internal.ImageUtilityObject;
import com.hp.lft.sdk.internal.ImageUtilsHelper;
import com.hp.lft.sdk.internal.LftFunc;
import com.hp.lft.sdk.internal.OperationExecutionWrapper;
import com.hp.lft.sdk.internal.ReportMode;
import com.hp.lft.sdk.internal.ServiceRegistry;
import com.hp.lft.sdk.internal.TestObjectOperationWrapper;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.RenderedImage;

/**
 * Provides text recognition, image location and image comparison utilities.
 */
public class ImageUtils {

    /**
     * Created once when the class loads and shared by every method, so all text and image calls
     * run and report through the same ImageUtilityObject.
     */
    private static final OperationExecutionWrapper operationExecutionWrapper = new TestObjectOperationWrapper(new ImageUtilityObject());

    /**
     * Looked up on every call rather than cached, so each operation uses whatever default
     * container is current at the moment it runs.
     */
    private static ImageUtilsHelper getHelper() {
        return ServiceRegistry.getDefaultContainer().getImageUtilsHelper();
    }

    /**
     * Returns the text recognized in the image. If no text was recognized in the image parameter, an empty string is returned.
     *
     * @param image An image of the text to recognize.
     * @return The text recognized in the image.
     * @throws GeneralLeanFtException failed to recognize text in the image.
     */
    public static String getText(final RenderedImage image) throws GeneralLeanFtException {
        // The helper call is wrapped in an LftFunc so it runs only when the wrapper invokes it;
        // nothing else in this class calls invoke.
        LftFunc<String> func = new LftFunc<String>() {
            @Override
            public String invoke() throws GeneralLeanFtException {
                return getHelper().getText(image);
            }
        };

        // Text recognition reports only on failure. The trailing arguments are the inputs of this
        // call, handed to the wrapper alongside the function.
        return operationExecutionWrapper.executeWithEvents(func, null, null, ReportMode.ON_ERROR_ONLY, image);
    }

    /**
     * Returns the text recognized in the image. If no text was recognized in the image parameter, an empty string is returned.
     *
     * @param image    An image of the text to recognize.
     * @param textArea A Rectangle object of the target text area to recognize within the image.
     * @return The text recognized in the image.
     * @throws GeneralLeanFtException failed to recognize text in the image.
     */
    public static String getText(final RenderedImage image, final Rectangle textArea) throws GeneralLeanFtException {
        // Same as the single-argument form, but recognition is limited to textArea within the
        // image.
        LftFunc<String> func = new LftFunc<String>() {
            @Override
            public String invoke() throws GeneralLeanFtException {
                return getHelper().getText(image, textArea);
            }
        };

        return operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ON_ERROR_ONLY, image, textArea);
    }

    /**
     * Returns the list of rectangles corresponding to the text found in the image.
     *
     * @param image      An image to be searched.
     * @param textToFind Text value to locate within the image.
     * @return List of rectangles, each corresponding to the text found in the image.
     * @throws GeneralLeanFtException failed to locate text in the image.
     */
    public static Rectangle[] locateText(final RenderedImage image, final String textToFind) throws GeneralLeanFtException {
        // Each returned rectangle marks one place where textToFind was found in the image.
        LftFunc<Rectangle[]> func = new LftFunc<Rectangle[]>() {
            @Override
            public Rectangle[] invoke() throws GeneralLeanFtException {
                return getHelper().getTextLocations(image, textToFind);
            }
        };

        // Reporting matches getText: only failures are reported, while image location and
        // comparison below report every call.
        return operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ON_ERROR_ONLY, image, textToFind);
    }

    /**
     * Returns the list of rectangles corresponding to the text found in the image.
     *
     * @param image      An image to be searched.
     * @param textToFind Text value to locate within the image.
     * @param textArea   A Rectangle object of the target text area to locate within the image.
     * @return List of rectangles, each corresponding to the text found in the image.
     * @throws GeneralLeanFtException failed to locate text in the image.
     */
    public static Rectangle[] locateText(final RenderedImage image, final String textToFind, final Rectangle textArea)
            throws GeneralLeanFtException {
        // Same as the two-argument form, but the search is limited to textArea within the image.
        LftFunc<Rectangle[]> func = new LftFunc<Rectangle[]>() {
            @Override
            public Rectangle[] invoke() throws GeneralLeanFtException {
                return getHelper().getTextLocations(image, textToFind, textArea);
            }
        };

        return operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ON_ERROR_ONLY, image, textToFind, textArea);
    }

    /**
     * Finds an exact image match within a given image, and returns the point of its top left corner.
     *
     * @param sourceImage An image to be searched.
     * @param imageToFind An image to locate within sourceImage.
     * @return The top left corner location, of imageToFind if found in sourceImage. If not found, returns (-1,-1).
     * @throws GeneralLeanFtException failed to locate an image within another image.
     */
    public static Point locateImage(final RenderedImage sourceImage,
                                    final RenderedImage imageToFind) throws GeneralLeanFtException {
        LftFunc<Point> func = new LftFunc<Point>() {
            @Override
            public Point invoke() throws GeneralLeanFtException {
                // A similarity of 100 is the documented default and asks for an exact match, so
                // this overload equals calling the three-argument form with 100.
                return getHelper().locateImage(sourceImage, imageToFind, (byte) 100);
            }
        };

        // Location and comparison calls are always reported, unlike the text methods, which report
        // only errors.
        return operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ALWAYS, sourceImage, imageToFind);
    }

    /**
     * Compares the two images according to the specified similarity and returns the point of its top left corner.
     *
     * @param sourceImage An image to be searched.
     * @param imageToFind An image to locate within sourceImage.
     * @param similarity  Percentage of similarity tolerance for locating the image. Minimum is (0-100). Default is (100).
     * @return The top left corner location, of imageToFind if found in sourceImage. If not found, returns (-1,-1).
     * @throws GeneralLeanFtException failed to locate an image within another image.
     */
    public static Point locateImage(final RenderedImage sourceImage,
                                    final RenderedImage imageToFind,
                                    final byte similarity) throws GeneralLeanFtException {
        // similarity is a Java byte, so values from -128 to 127 are accepted at compile time;
        // nothing here limits it to the documented range of 0 to 100.
        LftFunc<Point> func = new LftFunc<Point>() {
            @Override
            public Point invoke() throws GeneralLeanFtException {
                return getHelper().locateImage(sourceImage, imageToFind, similarity);
            }
        };

        // similarity is listed as a reported input, while the two-argument form does not list its
        // fixed value of 100.
        return operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ALWAYS, sourceImage, imageToFind, similarity);
    }

    /**
     * Compares two images and returns whether they match.
     *
     * @param firstImage  First bitmap to compare.
     * @param secondImage Second bitmap to compare.
     * @return true if the images match, or false if the images don't match.
     * @throws GeneralLeanFtException failed to compare two images.
     */
    public static boolean compareImages(final RenderedImage firstImage,
                                        final RenderedImage secondImage) throws GeneralLeanFtException {
        LftFunc<BitmapComparisonResultObject> func = new LftFunc<BitmapComparisonResultObject>() {
            @Override
            public BitmapComparisonResultObject invoke() throws GeneralLeanFtException {
                // An empty mask with zero pixel and RGB tolerance gives the documented defaults:
                // the whole of both images is compared with no tolerance.
                return getHelper().compareImages(firstImage, secondImage, new ImageMaskArea(), (byte) 0, (byte) 0);
            }
        };

        BitmapComparisonResultObject result = operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ALWAYS, firstImage, secondImage);
        // Only the match flag reaches the caller; any other data in the comparison result is
        // dropped here.
        return result.getImagesMatch();
    }

    /**
     * Compares two images with a specified pixel tolerance and returns whether they match.
     *
     * @param firstImage     First bitmap to compare.
     * @param secondImage    Second bitmap to compare.
     * @param pixelTolerance Percentage of pixel tolerance for comparing the images. (0-100). Default is (0).
     * @return true if the images match, or false if the images don't match.
     * @throws GeneralLeanFtException failed to compare two images.
     */
    public static boolean compareImages(final RenderedImage firstImage,
                                        final RenderedImage secondImage,
                                        final byte pixelTolerance) throws GeneralLeanFtException {

        LftFunc<BitmapComparisonResultObject> func = new LftFunc<BitmapComparisonResultObject>() {
            @Override
            public BitmapComparisonResultObject invoke() throws GeneralLeanFtException {
                // RGB tolerance stays at its default of 0, so only the share of differing pixels
                // is relaxed.
                return getHelper().compareImages(firstImage, secondImage, new ImageMaskArea(), pixelTolerance, (byte) 0);
            }
        };

        BitmapComparisonResultObject result = operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ALWAYS, firstImage, secondImage, pixelTolerance);

        return result.getImagesMatch();
    }

    /**
     * Compares two images with specified pixel and RGB tolerance, and returns whether they match.
     *
     * @param firstImage   First bitmap to compare.
     * @param secondImage  Second bitmap to compare.
     * @param pixelTolerance Percentage of pixel tolerance for comparing the images. (0-100). Default is (0).
     * @param rgbTolerance   Tolerance of the difference, in RGB value, between two pixels. (0-100). Default is (0).
     * @return true if the images match, or false if the images don't match.
     * @throws GeneralLeanFtException failed to compare two images.
     */
    public static boolean compareImages(final RenderedImage firstImage,
                                        final RenderedImage secondImage,
                                        final byte pixelTolerance,
                                        final byte rgbTolerance) throws GeneralLeanFtException {

        LftFunc<BitmapComparisonResultObject> func = new LftFunc<BitmapComparisonResultObject>() {
            @Override
            public BitmapComparisonResultObject invoke() throws GeneralLeanFtException {
                // Both tolerances are bytes passed through unchecked; for example, a
                // pixelTolerance of 5 allows up to 5 percent of pixels to differ.
                return getHelper().compareImages(firstImage, secondImage, new ImageMaskArea(), pixelTolerance, rgbTolerance);
            }
        };

        BitmapComparisonResultObject result = operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ALWAYS, firstImage, secondImage, pixelTolerance, rgbTolerance);
        return result.getImagesMatch();
    }

    /**
     * Compares two images, ignoring the specified mask area, and returns whether they match.
     *
     * @param firstImage  First bitmap to compare.
     * @param secondImage Second bitmap to compare.
     * @param maskArea    Image mask area to ignore during image comparison.
     * @return true if the images match, or false if the images don't match.
     * @throws GeneralLeanFtException failed to compare two images.
     */
    public static boolean compareImages(final RenderedImage firstImage,
                                        final RenderedImage secondImage, final ImageMaskArea maskArea) throws GeneralLeanFtException {
        LftFunc<BitmapComparisonResultObject> func = new LftFunc<BitmapComparisonResultObject>() {
            @Override
            public BitmapComparisonResultObject invoke() throws GeneralLeanFtException {
                // The caller's mask is used with both tolerances at 0, so every pixel outside the
                // mask must match exactly.
                return getHelper().compareImages(firstImage, secondImage, maskArea, (byte) 0, (byte) 0);
            }
        };

        BitmapComparisonResultObject result = operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ALWAYS, firstImage, secondImage, maskArea);
        return result.getImagesMatch();
    }

    /**
     * Compares two images with specified mask area and pixel tolerance and returns whether they match.
     *
     * @param firstImage   First bitmap to compare.
     * @param secondImage  Second bitmap to compare.
     * @param maskArea     Image mask area to ignore during image comparison.
     * @param pixelTolerance Percentage of pixel tolerance for comparing the images. (0-100). Default is (0).
     * @return true if the images match, or false if the images don't match.
     * @throws GeneralLeanFtException failed to compare two images.
     */
    public static boolean compareImages(final RenderedImage firstImage,
                                        final RenderedImage secondImage,
                                        final ImageMaskArea maskArea,
                                        final byte pixelTolerance) throws GeneralLeanFtException {
        LftFunc<BitmapComparisonResultObject> func = new LftFunc<BitmapComparisonResultObject>() {
            @Override
            public BitmapComparisonResultObject invoke() throws GeneralLeanFtException {
                // RGB tolerance stays at its default of 0 while the mask and pixel tolerance come
                // from the caller.
                return getHelper().compareImages(firstImage, secondImage, maskArea, pixelTolerance, (byte) 0);
            }
        };

        BitmapComparisonResultObject result = operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ALWAYS, firstImage, secondImage, maskArea, pixelTolerance);
        return result.getImagesMatch();
    }

    /**
     * Compares two images with a specified pixel and RGB tolerance and returns whether they match.
     *
     * @param firstImage   First bitmap image to compare.
     * @param secondImage  Second bitmap image to compare.
     * @param maskArea     Image mask area to ignore during image comparison.
     * @param pixelTolerance Percentage of pixel tolerance for comparing the images. (0-100). Default is (0).
     * @param rgbTolerance   Tolerance of the difference, in RGB value, between two pixels. (0-100). Default is (0).
     * @return true if the images match, or false if the images don't match.
     * @throws GeneralLeanFtException failed to compare two images.
     */
    public static boolean compareImages(final RenderedImage firstImage,
                                        final RenderedImage secondImage,
                                        final ImageMaskArea maskArea,
                                        final byte pixelTolerance,
                                        final byte rgbTolerance) throws GeneralLeanFtException {
        LftFunc<BitmapComparisonResultObject> func = new LftFunc<BitmapComparisonResultObject>() {
            @Override
            public BitmapComparisonResultObject invoke() throws GeneralLeanFtException {
                // Every comparison option comes from the caller; the other compareImages overloads
                // fill in defaults and pass the same five values.
                return getHelper().compareImages(firstImage, secondImage, maskArea, pixelTolerance, rgbTolerance);
            }
        };

        BitmapComparisonResultObject result = operationExecutionWrapper.executeWithEvents(
                func, null, null, ReportMode.ALWAYS, firstImage, secondImage, maskArea, pixelTolerance, rgbTolerance);
        return result.getImagesMatch();
    }
}
