/*
 * Shows the attachments stored for one item of one attachment type and lets the user add a picked
 * file or a camera photo to that item. newInstance puts the item id and the type's ordinal into
 * the arguments. onCreateView turns the ordinal back into attachmentType, and onResume reloads the
 * list through the attachment DAO. The add-file button starts a document picker with request code
 * 4's sibling code 5, while the add-photo button first asks for camera permission, and takePhoto
 * starts a capture with code 4 into the shared temp file. onActivityResult handles both codes: it
 * builds or reuses pendingAttachment, inserts it with saveAttachment, and then either moves the
 * temp photo into place or copies or re-encodes the picked content.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.vj.bills.common.Location;
import com.vj.bills.db.data.AttachmentType;
import com.vj.bills.ui.helper.PhotoTool;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AttachmentFragment extends AbstractItemFragment implements View.OnClickListener {

    /**
     * Resolved in onCreateView from the ordinal in the arguments; it is stamped on every saved
     * attachment and is used as a filter when the DAO query loads the list.
     */
    public AttachmentType attachmentType;

    public AttachmentAdapter attachmentAdapter;

    public Button addPhotoButton, addFileButton;
    public TextView emptyText;

    /**
     * Two-digit year, month and day, then hour, minute and second; it prefixes the default name
     * given to camera photos.
     */
    public DateTimeFormatter dateFormat = DateTimeFormat.forPattern("yyMMdd-HHmmss");

    public ListView listView;

    /**
     * Filled lazily by getTempFile. Every capture reuses the same temp.jpg path, so a new photo
     * replaces the previous one until saveAttachment moves it.
     */
    public File tempFile;


    @Inject
    public ActivityComponent activityComponent;


    /**
     * Set up before a result arrives or created on demand in onActivityResult; it is cleared at
     * the end of that method so the next result starts fresh.
     */
    public Attachment pendingAttachment;


    public static BaseActivity getBaseActivity(AttachmentFragment fragment) {
        return fragment.getBaseActivity();
    }


    @Override
    public void initViews() {


        // Only looks up the views and wires them here; the adapter starts with an empty list, and
        // loadAttachments fills it on resume.
        emptyText = (TextView) findView(ViewIds.attachment_frag_text_non);
        listView = (ListView) findView(ViewIds.attachment_frag_listview);

        addPhotoButton = (Button) findView(ViewIds.attachment_frag_add_photo);

        addFileButton = (Button) findView(ViewIds.attachment_frag_add_file);



        addPhotoButton.setOnClickListener(this);
        addFileButton.setOnClickListener(this);


        attachmentAdapter = new AttachmentAdapter(this, getActivity(), new ArrayList<Attachment>());
        listView.setAdapter(attachmentAdapter);


    }


    /**
     * Kept in a field so that onRequestPermissionsResult can route the system's answer to the same
     * helper that made the request.
     */
    public Callbacks permissionHelper;


    @Override
    public int getLayoutResId() {

        return LayoutRes.attachment_frag;
    }

    /**
     * Takes the item id from the arguments and falls back to the current itemId when the key is
     * absent. An id of zero or below means the item is not saved yet, so the list and both add
     * buttons are hidden and only the empty text shows. Otherwise the DAO results choose between
     * showing the list and showing the empty text.
     */
    public void loadAttachments() {

        itemId = getArguments().getLong("item_id", itemId);

        List<Attachment> attachments = null;


        if (itemId > 0) {


            if (itemId < 1) {
                attachments = new ArrayList<>();
            } else {
                attachments = ((AppComponent2) activityComponent).getAttachmentDao().getAttachments(attachmentType, itemId);
            }

            if (attachments.size() > 0) {

                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);


                // setItems runs only when there are rows, so an empty result leaves the adapter's
                // old rows in place but hides the list.
                attachmentAdapter.setItems(attachments);

            } else {

                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }


            addFileButton.setVisibility(View.VISIBLE);
            addPhotoButton.setVisibility(View.VISIBLE);

        } else {

            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);


            addFileButton.setVisibility(View.GONE);
            addPhotoButton.setVisibility(View.GONE);

        }
    }


    /**
     * Results other than RESULT_OK are ignored. Code 4 is the camera capture started by takePhoto,
     * and code 5 is the document picker started by onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (pendingAttachment == null) {

            // Default name for camera photos, for example the formatted timestamp followed by
            // "-image.jpg"; picked files get their provider name later from applyIntentData.
            String name = DateUtils.format(DateUtils.now(), dateFormat) + "-image.jpg";

            pendingAttachment = new Attachment(attachmentType, itemId, name);

        }

        Attachment attachment = pendingAttachment;

        switch (requestCode) {

            case 4:


                // The photo already sits in the temp file, so saveAttachment inserts the row and
                // then moves the file.
                saveAttachment(attachment, true);


                break;


            case 5:


                // A picker result without a Uri returns here, before the list is redrawn and
                // before pendingAttachment is reset.
                if (data.getData() == null) {

                    return;

                }
                try {

                    // Name and MIME type are filled in before the insert so the stored row carries
                    // them. The copy runs after the insert, so the row exists even when copying
                    // throws; such errors are only reported through Crashlytics.
                    Uri uri = applyIntentData(data, attachment);


                    saveAttachment(attachment, false);

                    copyFileFromUri(attachment, uri);


                } catch (Exception e) {
                    try {
                        Crashlytics.logException(e);
                    } catch (Throwable ignored) {
                    }
                }


                break;


        }

        // Only redraws the list; the rows themselves are reloaded by loadAttachments in onResume.
        listView.invalidate();

        pendingAttachment = null;
    }


    @Override
    public void onClick(View view) {

        if (view == addFileButton) {

            // An openable document of any MIME type, so that the result can later be opened with
            // openFileDescriptor in copyFileFromUri.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*"); // intent type to filter application based mime type


            intent.addCategory(Intent.CATEGORY_OPENABLE);

            getActivity().startActivityForResult(intent, 5);


        } else if (view == addPhotoButton) {


            // A new helper is made on each click. The callback receives this fragment so that it
            // can act once the CAMERA permission is answered.
            permissionHelper = new PermissionHelper(this);

            CameraPermissionCallback cameraPermissionCallback = new CameraPermissionCallback(this);

            ((PermissionHelper) permissionHelper).requestPermissions(cameraPermissionCallback,
                    new String[]{Manifest.permission.CAMERA});


        }
    }


    /**
     * Stamps the current item id and type on the attachment. When no MIME type is set (the camera
     * path), it derives one from the temp file. It inserts the row and keeps the returned id. For
     * camera results it then copies the temp photo into the attachment's file and deletes the temp
     * file.
     */
    public final void saveAttachment(Attachment attachment, boolean camera) {



        attachment.itemId = itemId;

        attachment.type = attachmentType;



        if (attachment.mimeType == null) {

            // A file-scheme Uri sends getMimeType down the extension branch: "temp.jpg" gives
            // "jpg", which MimeTypeMap maps to an image type.
            Uri uri = Uri.fromFile(getTempFile());

            attachment.mimeType = getMimeType(uri);


        }

        AppComponent2 appComponent = (AppComponent2) activityComponent;

        AttachmentDao attachmentDaoHelper = appComponent.getAttachmentDao();


        attachment.id = attachmentDaoHelper.insert(attachment);


        if (camera) {

            {
                try {

                    File attDir = attachment.getFile(getContext(), true);



                    File tmp = getTempFile();


                        PhotoTool pt = new PhotoTool();

                        pt.copyFile(tmp, attDir);

                        // The delete comes after the copy, so if copyFile throws, the temp file is
                        // kept and the exception is only reported.
                        tmp.delete();


                } catch (IOException e) {


                    try {
                        Crashlytics.logException(e);
                    } catch (Throwable ignored) {
                    }
                }



            }
        }


    }





    /**
     * If no activity can handle ACTION_IMAGE_CAPTURE, the user sees a message instead. Otherwise a
     * content Uri for the shared temp file goes in as EXTRA_OUTPUT, so the camera app writes the
     * full image there, and request code 4 routes the result to the camera case in
     * onActivityResult.
     */
    public static void takePhoto(AttachmentFragment fragment) {

        if (!AppUtils.isIntentAvailable(fragment.getActivity(), MediaStore.ACTION_IMAGE_CAPTURE)) {


            AppUtils.showMessage(fragment.getActivity(),
                    fragment.getActivity().getString(StringRes.tx_photo_not_supported), null);

        } else {


            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photo = fragment.getTempFile();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getContentUri(fragment.getActivity(), photo));
            fragment.getActivity().startActivityForResult(takePictureIntent, 4);

        }
    }


    public static AttachmentFragment newInstance(AttachmentType attType, long itemId) {


        Bundle args = new Bundle();


        args.putLong("item_id", itemId);

        // The type travels as its ordinal, so onCreateView depends on the constant order of
        // AttachmentType staying the same.
        args.putInt("AttachmentType", attType.ordinal());


        AttachmentFragment fragment = new AttachmentFragment();

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onResume() {
        super.onResume();


        loadAttachments();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        // Puts the type's ordinal into the saved state; onCreateView reads the type from the
        // arguments, not from this bundle.
        outState.putLong("AttachmentType", (attachmentType.ordinal()));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // Both defaults are negative: -4 when there are no arguments and -2 when the key is
        // missing. Either one reaches the exception below.
        int typeID = -4;


        if (getArguments() != null) {
            typeID = getArguments().getInt("AttachmentType", -2);

        }


        if (typeID < 0) {

            throw new IllegalArgumentException("Invalid att type.. " + typeID);

        }
        // An ordinal past the last constant throws ArrayIndexOutOfBoundsException here.
        attachmentType = AttachmentType.values()[typeID];


        return rootView;
    }


    /**
     * Builds temp.jpg inside the DOCS directory the first time it is called and returns the cached
     * File after that. A failure to get the directory is reported and then rethrown unchecked, so
     * callers do not catch it.
     */
    public File getTempFile() {

        if (tempFile != null) {
            return tempFile;
        }

        try {

            File attDir = AppUtils.getDirectory(getActivity(),
                    Location.DOCS, -1L);

            this.tempFile = new File(attDir, "temp.jpg");

            return tempFile;
        } catch (IOException e) {


            try {
                Crashlytics.logException(e);
            } catch (Throwable ignored) {
            }

            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the MIME type from the provider, then queries the Uri and takes the display name from
     * the first row. It writes the name and type onto the attachment and returns the Uri for
     * copyFileFromUri.
     */
    public final Uri applyIntentData(Intent data, Attachment attachment) {


        Uri returnUri = data.getData();

        String mimeType = getMimeType(returnUri);


        Cursor returnCursor =
                getActivity().getContentResolver().query(returnUri, null, null, null, null);
        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor and read the data.
         */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String name = (returnCursor.getString(nameIndex));
        String size = (returnCursor.getString(sizeIndex));



        returnCursor.close();



        attachment.fileName = name;
        attachment.mimeType = mimeType;


        return returnUri;
    }





    /**
     * Opens the picked content read-only. Content with an image MIME type is decoded, scaled down
     * and written as JPEG. Any other content is copied byte for byte into the attachment's file.
     */
    public final void copyFileFromUri(Attachment attachment, Uri returnUri) throws IOException {


        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(returnUri, "r");




        FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();

        fd.sync();





        File attFile = attachment.getFile(getContext(), true);


        String mimeType = attachment.mimeType;

        // For example, "image/png" is treated as an image and re-encoded, while "application/pdf"
        // is copied as is; a null type also counts as a plain copy.
        boolean isImage = (mimeType != null && mimeType.startsWith("image/")) ? true : false;


        if (isImage) {


            // Byte size of the source, which picks the JPEG quality below.
            long sz = parcelFileDescriptor.getStatSize();




            BitmapFactory.Options bounds = new BitmapFactory.Options();


            // This first pass reads only the width and height and allocates no pixels; the real
            // decode comes later with a sample size worked out from these bounds.
            bounds.inJustDecodeBounds = true;


            BitmapFactory.decodeFileDescriptor(fd, null, bounds);


            // Examples: 4032 high by 3024 wide goes over the first limit and becomes 1008 by 756;
            // 2400 by 1800 becomes 1200 by 900; 1600 by 1200 stays the same.
            int dstHeight = bounds.outHeight;

            int dstWidth = bounds.outWidth;


            // Very large images are reduced to a quarter, large ones to a half
            if (dstHeight > 4000 || dstWidth > 3000)

            {
                dstHeight = dstHeight / 4;

                dstWidth = dstWidth / 4;


            } else if (dstHeight > 2000 || dstWidth > 1500) {

                dstHeight = dstHeight / 2;

                dstWidth = dstWidth / 2;

            }



            // Larger files get a lower JPEG quality
            int compressFactor = 95;

            // Examples: a 3 MB source (3145728 bytes) is at least 2621440, so quality is 80; a 1
            // MB source (1048576 bytes) lands between 786432 and 1572864, so quality is 90.
            if (sz >= 2560 * 1024)

            {

                compressFactor = 80;


            } else if (sz >= 1536 * 1024) {

                compressFactor = 85;

            } else if (sz >= 768 * 1024) {

                compressFactor = 90;


            } else {

                compressFactor = 95;


            }




            FileOutputStream out = null;


            try {
                out = new FileOutputStream(attFile);


                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = AppUtils.calculateInSampleSize(bounds, dstHeight, dstWidth);

                options.inJustDecodeBounds = false;






                Bitmap sourceBitmap = BitmapFactory.decodeFileDescriptor(
                        fd, null, options);


                // The output is JPEG whatever the source format, so a picked PNG is stored as JPEG
                // data.
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, compressFactor, out);

                out.close();

            } catch (Exception e) {

                try {
                    Crashlytics.logException(e);
                } catch (Throwable ignored) {
                }

                if (out != null) {
                    out.close();
                }
            }


        } else {


            // Non-image content is copied as a stream from the same descriptor; errors while
            // closing the streams are swallowed.
            FileInputStream mFileInputStream = new FileInputStream(fd);


            FileOutputStream out = null;

            out = new FileOutputStream(attFile);


            IoUtils.copy(mFileInputStream, out);


            try {


                out.close();


            } catch (IOException closeException) {
            }


            try {
                mFileInputStream.close();
            } catch (IOException closeException) {
            }
        }

        parcelFileDescriptor.close();

    }



    /**
     * Content Uris ask the ContentResolver. Any other scheme maps the extension taken from the Uri
     * string through MimeTypeMap. The result is lowercased.
     */
    public final String getMimeType(Uri uri) {

        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getBaseActivity().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());

        }

        return mimeType.toLowerCase();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper matches the request code and calls its listener with the outcome.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A fragment recreated while the camera request was shown has no helper yet.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
            ((PermissionHelper) permissionHelper).listener = new CameraPermissionCallback(this);
        }
        ((PermissionHelper) permissionHelper).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
