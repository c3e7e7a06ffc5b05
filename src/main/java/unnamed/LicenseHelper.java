package unnamed;

import android.app.Activity;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.Obfuscator;

/**
 * One licence check of an activity: the checker, its answer's callback and the obfuscator that
 * guards the stored answer on this device.
 */
public class LicenseHelper {

    private static final byte[] SALT = {
            -46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89
    };

    public final Activity activity;
    public final Obfuscator obfuscator;
    public LicenseCheckerCallback callback;
    public LicenseChecker checker;

    public LicenseHelper(Activity activity) {
        this.activity = activity;
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.obfuscator = new AESObfuscator(SALT, activity.getPackageName(), deviceId);
    }
}
