/*
 * Lets a screen view, capture, pick or remove one photo for a FileTarget and shows it in an
 * ImageView. onAction maps menu positions 0 to 3 to those actions. Capture and gallery start other
 * activities with request codes 4 and 5, and the host must pass those results to onActivityResult,
 * which decodes a scaled bitmap and records its origin in photoSource. Storage details come from
 * hooks such as getOutputFile, getFileId, getSize, loadFromStream and clearPhoto. Their versions
 * here throw a NullPointerException, so a subclass must override them; the constructor itself
 * already calls the two location checks.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.vj.app.contract.Analytics;
import com.vj.bills.common.Location;
import com.vj.bills.ui.helper.PhotoSource;
import com.vj.bills.ui.helper.PhotoTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import roboguice.RoboGuice;

public class PhotoPicker implements OptionSelectedListener
{
    public BaseActivity activity;
    public ImageView imageView;
    /**
     * Must be set before a photo is viewed, since buildPhotoPath reads it without a null check;
     * removal skips it when null.
     */
    public FileTarget target;

    public Bitmap bitmap = null;

    /**
     * NONE until a photo is captured or picked, and reset to NONE on removal; it is passed to the
     * view task.
     */
    public PhotoSource photoSource = PhotoSource.NONE;
    public Location docsLocation;
    public Location picNameLocation;

    public ContentResolver contentResolver;

    public Analytics analytics;

    public PhotoPicker(BaseActivity activity, ImageView imageView,
                       ContentResolver contentResolver, // used to read GET_CONTENT
                       Location docsLocation, // used to buildPhotoPath()
                       Location picNameLocation) // used to buildPhotoPath()
    {
        this.activity = activity;

        this.imageView = imageView;
        this.contentResolver = contentResolver;

        // The check runs in the constructor, so an unsupported location fails construction with
        // IllegalArgumentException.
        if (!isValidDocsLocation(docsLocation))
            throw new IllegalArgumentException("Invalid location supplied. " +
                    "Expecting DOCS_INST_*, but passed: " + docsLocation);
        this.docsLocation = docsLocation;

        if (!isValidPicLocation(picNameLocation))
            throw new IllegalArgumentException("Invalid location supplied. " +
                    "Expecting *_PIC_NAME, but passed: " + picNameLocation);
        this.picNameLocation = picNameLocation;

        this.analytics = RoboGuice.getInjector(activity).getInstance(Analytics.class);

        RoboGuice.getInjector(activity).getInstance(AppServices.class);
    }

    @Override
    public void onAction(int selection)
    {
        switch (selection)
        {
            case 0: // view
            {
                try
                {
                    // An IOException from buildPhotoPath is logged to analytics and no view task
                    // is started.
                    PhotoViewTask task = new PhotoViewTask(activity, getOutputFile(), buildPhotoPath(), photoSource);
                    activity.startTask(task);
                }
                catch (IOException e)
                {
                    analytics.logError("Error viewPhoto(): " + e.getMessage(), e);
                }

            }
            break;
            case 1: // capture
                capturePhoto();
                break;
            case 2: // select from gallery
                pickFromGallery();
                break;
            case 3: // remove
            {
                if (target != null)
                {
                    target.reset(null);
                }
                // setBitmap(null) only clears the field and leaves the ImageView as it is, so
                // clearing the shown image is left to clearPhoto.
                setBitmap(null);
                photoSource = PhotoSource.NONE;

                clearPhoto();
            }
            break;
            default:
                break;
        }
    }
    public final String buildPhotoPath() throws IOException
    {
        long fileId = getFileId();

        File dir = AppUtils.createPhotoFile(activity, docsLocation, fileId);

        // Uses the target's custom name when it has one; otherwise picNameLocation's path serves
        // as a format pattern filled with the target id. For example, directory /d and name p.jpg
        // join to /d/p.jpg.
        String fileName = target.customFileName() == null ? String.format(picNameLocation.getPath(), target.getId()) : target.customFileName();

        String filePath = StringUtils.join(dir.getAbsolutePath(), File.separator, fileName);
        return filePath;
    }
    public final void pickFromGallery()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // The result with code 5 must reach onActivityResult for the chosen image to load.
        activity.startActivityForResult(intent, 5);
    }
    public final void capturePhoto()
    {
        // When no app handles ACTION_IMAGE_CAPTURE, a toast is shown and no request is started.
        if (!AppUtils.isIntentAvailable(activity, MediaStore.ACTION_IMAGE_CAPTURE))
        {
            Activity current = activity;
            AppUtils.showToast(current, current.getString(R.string.tx_photo_not_supported),
                    null);
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the content Uri of getOutputFile, which case 4 of onActivityResult
        // then decodes.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getContentUri(activity, getOutputFile()));
        activity.startActivityForResult(takePictureIntent, 4);
    }
    /**
     * Takes no result code, so the caller decides which results to forward, cancelled ones
     * included.
     */
    public void onActivityResult(int requestCode, Intent data)
    {
        switch (requestCode) {
            case 4: // captured by the camera
            {
                setBitmap(loadBitmap(getOutputFile().getAbsolutePath()));
                photoSource = PhotoSource.CAPTURED;
            }
            break;
            case 5: // selected from the gallery
            {
                // A result without a data Uri leaves bitmap and photoSource unchanged.
                if (data.getData() == null)
                    break;

                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                String filePath = null;

                try
                {
                    // First attempt: read a file path from the DATA column and stream that file to
                    // loadFromStream.
                    Cursor cursor = contentResolver.query(selectedImage,
                            filePathColumn, null, null, null);
                    try
                    {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filePath = cursor.getString(columnIndex);
                    }
                    finally
                    {
                        cursor.close();
                    }

                    InputStream stream = new FileInputStream(filePath);
                    loadFromStream(stream);
                } catch (Exception e)
                {
                    // handle all exceptions
                    InputStream stream = null;
                    try
                    {
                        // Fallback for any failure above, such as a missing column or a null path:
                        // read through the content resolver, then decode from getOutputFile's
                        // path.
                        stream = contentResolver.openInputStream(selectedImage);
                        loadFromStream(stream);

                        filePath = getOutputFile().getAbsolutePath();
                    }
                    catch(FileNotFoundException notFound)
                    {
                        // If the resolver cannot open the Uri either, the path becomes null and
                        // the first exception goes to Crashlytics; a failure while logging is
                        // swallowed.
                        filePath = null;
                        try {
                            Crashlytics.logException(e);
                        } catch (Throwable ignored) {
                            // ignore
                        }
                    }
                }

                // Runs on every path through case 5, so photoSource becomes FROM_GALLERY even when
                // the path is null.
                setBitmap(loadBitmap(filePath));
                photoSource = PhotoSource.FROM_GALLERY;
            }
            break;
        }
    }

    // the following are provided by subclasses
    public void loadFromStream(InputStream stream) {
        throw null;
    }
    public int getSize()
    {
        throw null;
    }
    public boolean isValidDocsLocation(Location location) {
        throw null;
    }
    public void setBitmap(Bitmap bm)
    {
        bitmap = bm;
        // A null bitmap leaves the ImageView unchanged; a non-null one replaces the image and
        // removes any color filter.
        if(bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setColorFilter(null);
        }
    }
    public final Bitmap loadBitmap(String path)
    {
        // PhotoTool scales the decoded bitmap using getSize() for both width and height.
        return PhotoTool.decodeScaledBitmap(path,
                getSize(), getSize());
    }
    public File getOutputFile()
    {
        throw null;
    }
    public long getFileId()
    {
        throw null;
    }
    public boolean isValidPicLocation(Location location)
    {
        throw null;
    }
    public void clearPhoto()
    {
        throw null;
    }
    public void writeToStorage() throws IOException
    {
        throw null;
    }
}
