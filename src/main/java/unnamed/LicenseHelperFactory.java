/*
 * Singleton factory that builds a new LicenseHelper for each activity passed to create.
 */
package unnamed;

import android.app.Activity;

public final class LicenseHelperFactory {

    /**
     * Created once, when the class is first loaded.
     */
    private static final LicenseHelperFactory INSTANCE = new LicenseHelperFactory();

    public static LicenseHelperFactory getInstance() {
        return INSTANCE;
    }

    public LicenseHelper create(Activity activity) {
        return new LicenseHelper(activity);
    }
}
