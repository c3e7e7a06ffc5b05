package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.vj.bills.common.Location;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Small helpers shared by the screens: messages, dialogs, language and storage folders.
 */
public final class AppUtils {

    public static final String TAG = "BillsApp";

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * A short message for the user; with log it is also written to the log.
     */
    public static void showMessage(Context context, String message, boolean log) {
        if (log) {
            Log.i(TAG, message);
        }
        showToast(context, message, Toast.LENGTH_LONG);
    }

    public static void log(Context context, String message, boolean showToUser) {
        Log.i(TAG, message);
        if (showToUser) {
            showToast(context, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reports an unexpected state to the log, and to the user when asked.
     */
    public static void report(Context context, String message, boolean showToUser) {
        Log.e(TAG, message);
        if (showToUser) {
            showToast(context, message, Toast.LENGTH_LONG);
        }
    }

    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener onYes, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, onYes)
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener onYes, String title,
                                         String message, String positive) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onYes)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showDialog(Context context, String message, DialogInterface.OnClickListener onPositive,
                                  DialogInterface.OnClickListener onNegative, String negative, String positive,
                                  boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .setCancelable(cancelable)
                .show();
    }

    /**
     * The device's language code, e.g. "en"; null when it has none.
     */
    public static String getDeviceLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null || locale.getLanguage().isEmpty()) {
            return null;
        }
        return locale.getLanguage();
    }

    public static void applyLanguage(Activity activity, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The app's folder for that kind of file, made if missing; per instance when instanceId is 0
     * or more.
     */
    public static File getStorageDir(Context context, Location location, long instanceId) throws IOException {
        File dir = new File(getBaseDir(context), location.getPath());
        if (instanceId >= 0) {
            dir = new File(dir, String.valueOf(instanceId));
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }

    /**
     * The folder that holds the photo files of one kind (location), made if missing.
     */
    public static File createPhotoFile(Context context, Location location, long fileId) {
        File dir = new File(getBaseDir(context), location.getPath());
        dir.mkdirs();
        return dir;
    }

    public static File getBaseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
