package unnamed;

/**
 * Result of the camera permission request of an {@link AttachmentFragment}.
 *
 * @see #onPositive() to take photo
 */
public class CameraPermissionCallback implements Callbacks.Listener {
    public final AttachmentFragment fragment;

    public CameraPermissionCallback(AttachmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        AttachmentFragment.takePhoto(fragment);
    }

    @Override
    public void onNegative() {
        AppUtils.showMessageWithAction(AttachmentFragment.getBaseActivity(fragment), fragment.getString(StringRes.permission_denied_camera_receipt), null);
    }
}
