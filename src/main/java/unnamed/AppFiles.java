/*
 * Gives the app's name with each space turned into an underscore, so a name such as "My Bills"
 * becomes "My_Bills". Storage-folder lookups are handed on to AppUtils.getStorageDir, which can
 * throw IOException.
 */
package unnamed;

import android.content.Context;

import com.vj.bills.common.Location;

import java.io.File;
import java.io.IOException;

/**
 * The app's name and its storage folders.
 */
public final class AppFiles {

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name).replace(' ', '_');
    }

    public static File getDirectory(Context context, Location location, long instanceId) throws IOException {
        return AppUtils.getStorageDir(context, location, instanceId);
    }
}
