/*
 * Copies picked or captured photos into a destination file, passing small files through unchanged
 * and re-encoding larger ones as downscaled JPEGs. copyFile chooses the path from the file size,
 * using isSmallFile for the cutoff and jpegQualityFor for the compression level.
 * decodeScaledBitmap reads the image bounds first and then decodes a subsampled bitmap.
 */
package com.vj.bills.ui.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.FileOps;
import unnamed.FileUtils;

public class PhotoTool {

    public int maxWidth = 1024;
    public int maxHeight = 768;

    public enum Action {
        STORE_TMP_TX_FILE,
        COPY_GALLERY_SELECTION_TO_TMP
    }

    /**
     * Files under 786,432 bytes are copied as-is. Larger ones are re-encoded as scaled JPEG unless
     * src and dest share a name, in which case nothing is written. IOException, or a larger file
     * that doesn't decode as an image, yields FALSE.
     */
    public Boolean copyFile(File src, File dest) {
        try {
            long size = FileOps.sizeOf(src);
            int qual = jpegQualityFor(size);

            if (isSmallFile(size)) {
                FileOps.copyFile(src, dest, true);
            } else if (src != dest && !src.getName().equals(dest.getName())) {
                FileOutputStream out = new FileOutputStream(dest);
                try {
                    // With the default limits the requested width is 768 * 1024 / 1024 = 768 and
                    // the height is 1024.
                    Bitmap bitmap = decodeScaledBitmap(src.getAbsolutePath(), maxHeight * getTargetDimension(size) / maxWidth, getTargetDimension(size));
                    if (bitmap == null) {
                        return Boolean.FALSE;
                    }
                    // A re-encoded file is always at least 786,432 bytes, so its quality is 90 or
                    // lower.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, qual, out);
                } finally {
                    out.close();
                }
            }
            return Boolean.TRUE;
        } catch (IOException e) {
            return Boolean.FALSE;
        }
    }

    public static Bitmap decodeScaledBitmap(String filePath, int width, int height) {
        if (filePath == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, which the sample-size helper compares with the
        // requested size before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = FileUtils.calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    public int getTargetDimension(long size) {
        return maxWidth;
    }

    // Larger files get stronger JPEG compression
    public int jpegQualityFor(long size) {
        int qual;
        int factor = 2 * 1024 * 1024;
        if (size >= factor + (factor / 4)) {
            qual = 95 - 15;
        } else if (size >= 1.5 * 1024 * 1024) {
            qual = 95 - 10;
        } else if (size >= (1.5 * 1024 * 1024) / 2) {
            qual = 95 - 5;
        } else {
            qual = 95;
        }
        return qual;
    }

    public boolean isSmallFile(long size) {
        return size < (1.5 * 1024 * 1024) / 2;
    }
}
