/*
 * Turns encoded image bytes into an average-hash bit string: decode with OpenCV, convert to gray,
 * shrink to 24x24, then write one character per pixel, giving 576 characters of '0' or '1'. An
 * image that decodes to an empty matrix yields null.
 */
package com.welvivo.utils.hash;

import java.io.IOException;

import org.bytedeco.javacpp.indexer.Indexer;
import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacpp.opencv_core.Mat;
import org.bytedeco.javacpp.opencv_core.Size;
import org.bytedeco.javacpp.opencv_imgcodecs;
import org.bytedeco.javacpp.opencv_imgproc;

public class AverageHash extends HashGen {

    private static final int SHRINK_SIZE = 24;

    @Override
    public String getHash(byte[] byteImage) throws IOException {
        Mat image = opencv_imgcodecs.imdecode(new Mat(byteImage), opencv_imgcodecs.IMREAD_UNCHANGED);
        if (image.size().area() == 0)
            return null;

        Mat grayImage;
        if (image.channels() != 1) {
            grayImage = new Mat();
            opencv_imgproc.cvtColor(image, grayImage, opencv_imgproc.COLOR_BGR2GRAY);
        } else {
            grayImage = image;
        }

        Mat smallImage;
        // The size is read from the decoded image; gray conversion keeps it, so an image already
        // 24x24 skips resizing.
        if (image.rows() == SHRINK_SIZE && image.cols() == SHRINK_SIZE) {
            smallImage = grayImage;
        } else {
            smallImage = new Mat();
            opencv_imgproc.resize(grayImage, smallImage, new Size(SHRINK_SIZE, SHRINK_SIZE));
        }

        // The image is single-channel here, so element 0 holds the whole mean brightness.
        double pixelMean = opencv_core.mean(smallImage).get(0);

        StringBuilder hash = new StringBuilder();

        // One bit per pixel: 1 if brighter than the mean, else 0
        Indexer idx = smallImage.createIndexer();
        for (int row = 0; row < smallImage.rows(); row++) {
            for (int col = 0; col < smallImage.cols(); col++) {
                // A pixel equal to the mean maps to 0, since the comparison below is strict.
                int pixel = (int) idx.getDouble(new int[]{row, col});
                hash.append(pixel > pixelMean ? 1 : 0);
            }
        }

        return hash.toString();
    }
}
