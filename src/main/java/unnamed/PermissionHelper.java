/*
 * Requests runtime permissions through either an activity or a fragment and reports a single yes
 * or no to a listener. requestPermissions stores the listener and answers positive at once when
 * every permission is already held. Otherwise it asks the system, and the owner must forward its
 * onRequestPermissionsResult here, where only results carrying REQUEST_CODE are handled.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Asks for runtime permissions and tells the listener whether all of them were granted.
 */
public class PermissionHelper implements Callbacks {

    public static final int REQUEST_CODE = 7001;

    public final Activity activity;
    public Callbacks.Listener listener;
    /** When set, the request goes through this fragment, so its onRequestPermissionsResult gets the result. */
    public Fragment fragment;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public PermissionHelper(Fragment fragment) {
        // getActivity is read right away, so the fragment must already be attached.
        this(fragment.getActivity());
        this.fragment = fragment;
    }

    public void requestPermissions(Callbacks.Listener listener, String[] permissions) {
        this.listener = listener;
        // With an empty permissions array nothing is checked, and the listener is told positive at
        // once.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPositive();
        } else if (fragment != null) {
            fragment.requestPermissions(permissions, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        // An empty result array counts as refused, not granted.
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
