package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.vj.app.contract.NavigationDrawer;
import com.vj.bills.ui.helper.PhotoTool;

import java.io.File;
import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * Loads a profile photo thumbnail for an image view. call looks up the photo file by id through
 * the injected provider and decodes it scaled to a 96-pixel square. onSuccess shows the bitmap, or
 * a default profile icon when no bitmap was produced.
 */
public class PhotoLoadTask extends AsyncLoader {

    /**
     * Weak reference, so a pending task does not keep the view alive.
     */
    public final WeakReference<ImageView> imageRef;
    public final long photoId;
    public final int thumbSize;
    public BaseActivity activity;
    @Inject
    public NavigationDrawer photoProvider;

    public PhotoLoadTask(BaseActivity context, ImageView view,
                  long photoId) {
        super(context);
        this.activity = context;
        this.imageRef = new WeakReference<>(view);
        this.photoId = photoId;
        this.thumbSize = 48 * 2;
    }

    @Override
    public Object call() throws Exception {
        File photo = ((DrawerState) this.photoProvider)
                .getPhotoFile(this.photoId);
        Bitmap thumb = null;
        // A missing or unreadable file leaves the thumbnail null, which selects the placeholder
        // icon.
        if (photo.exists() && photo.canRead()) {
            thumb = PhotoTool.decodeScaledBitmap(
                    photo.getAbsolutePath(), this.thumbSize, this.thumbSize);
        }
        return thumb;
    }

    @Override
    public void onSuccess(Object data) throws Exception {
        final Bitmap result = (Bitmap) data;
        // Leaves the view untouched once the activity is finishing.
        if (!this.activity.isFinishing()) {
            try {
                if (result != null) {
                    this.imageRef.get()
                            .setImageBitmap(result);
                } else {
                    this.imageRef.get()
                            .setImageResource(
                                    DrawableRes.ic_vector_profile);
                }
            } catch (Exception e) {
                Log.e(PhotoLoadTask.class
                        .getName(), "Error: " + e.getMessage(), e);
            }
        }
    }
}
