package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and tells the listener whether all of them were granted.
 */
public class PermissionHelper implements Callbacks {

    public static final int REQUEST_CODE = 7001;

    public final Activity activity;
    public Callbacks.Listener listener;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(Callbacks.Listener listener, String[] permissions) {
        this.listener = listener;
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPositive();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPositive();
        } else {
            listener.onNegative();
        }
    }
}
