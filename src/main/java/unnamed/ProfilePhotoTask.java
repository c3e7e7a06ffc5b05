/*
 * The profile picture version of the photo picker. It accepts only the profile directory and file
 * locations. A picked image is staged in a temp file in the docs directory, then copied to the
 * photo path through a photo tool that limits the size to 460 by 460. The temp file is resolved
 * lazily and shared by loading and writing, so loadFromStream must fill it before writeToStorage
 * copies it.
 */
package unnamed;

import android.content.ContentResolver;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.vj.bills.common.Location;
import com.vj.bills.ui.helper.PhotoTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProfilePhotoTask extends PhotoPicker {

    public File tempPhotoFile;

    @SuppressWarnings("WeakerAccess")
    public ProfilePhotoTask(BaseActivity activity, ImageView picture, ContentResolver resolver) {
        super(activity, picture, resolver, Location.PROFILE_PIC_DIR_NAME, Location.PROFILE_PIC_NAME);
    }

    @Override
    public boolean isValidDocsLocation(Location location) {
        // Only the profile-picture directory counts; every other location is rejected.
        return location == Location.PROFILE_PIC_DIR_NAME;
    }

    @Override
    public boolean isValidPicLocation(Location location) {
        return location == Location.PROFILE_PIC_NAME;
    }

    @Override
    public int getSize() {
        return 250;
    }

    public class ProfilePhotoTool extends PhotoTool {

        public ProfilePhotoTool() {
            // Sets the width and height limits on the base tool before any scaling is computed.
            super.maxWidth = 460;
            super.maxHeight = 460;
        }

        @Override
        public boolean isSmallFile(long size) {
            // Files under 56320 count as small.
            return size < 56320;
        }

        @Override
        public int getTargetDimension(long size) {
            // Scales the base dimension by size: above 204800 it is halved, and above 56320 it is
            // divided by 1.6. A base of 460 becomes 230 or 287 respectively, and is unchanged at
            // 56320 or below.
            int newDim = super.getTargetDimension(size);
            if (size > 204800) {
                newDim /= 2;
            } else if (size > 56320) {
                // The division gives a double, and intValue truncates toward zero, so 287.5
                // becomes 287.
                newDim = new Float(newDim / 1.6).intValue();
            }
            return newDim;
        }
    }

    @Override
    public File getOutputFile() {
        // The temp file is created once and reused; if the storage directory fails, the error is
        // logged, the field stays null and the next call tries again.
        if (tempPhotoFile == null) {
            try {
                File docDirectory = AppUtils.getStorageDir(activity, Location.DOCS, -1L);
                tempPhotoFile = new File(docDirectory, "profilepictmp.jpg");
            } catch (IOException e) {
                ((AnalyticsTracker)analytics).logError("Error getPhotoTempFile(): " + e.getMessage(), e);
            }
        }
        return tempPhotoFile;
    }

    @Override
    public void clearPhoto() {
        // Shows the default profile icon, tints it with the primary dark color and clears the held
        // bitmap.
        imageView.setImageResource(DrawableRes.ic_vector_profile);
        imageView.setColorFilter(ColorCompat.getColor(activity, ColorRes.colorPrimaryDark));
        setBitmap(null);
    }

    @Override
    public void writeToStorage() throws IOException {
        File source = getOutputFile();
        File destination = new File(buildPhotoPath());
        // The staged temp file is the source, so this relies on loadFromStream having written it.
        new ProfilePhotoTool().copyFile(source, destination);
    }

    @Override
    public void loadFromStream(InputStream contentStream) {
        File temp = getOutputFile();
        try {
            // A failed copy is only logged to Crashlytics, and errors from logging itself are
            // swallowed, so this method never throws from an IOException.
            IoUtils.copy(contentStream, new java.io.FileOutputStream(temp));
        } catch (IOException e) {
            try {
                Crashlytics.logException(e);
            } catch (Throwable t) {
                /* ignored */
            }
        }
    }
}
