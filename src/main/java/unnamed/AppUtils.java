/*
 * Static helpers used across the screens. Messages go to the log under one tag, to a toast or
 * snackbar, or to both. Dialogs are built with AlertDialog.Builder and shown at once. Choice
 * dialogs close themselves before passing the picked index to a listener. Storage folders sit
 * under getBaseDir, which is external app storage when it is available and internal storage
 * otherwise, and they are created on demand. The class keeps no state, and several methods only
 * forward to another method.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.vj.bills.common.Location;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Small helpers shared by the screens: messages, dialogs, language and storage folders.
 */
public class AppUtils {

    /**
     * Tag for every Log call in this class, so all of its entries can be filtered together.
     */
    public static final String TAG = "BillsApp";

    /**
     * The boxed-duration overload hands the work to Toasts.show. A call with a plain int picks the
     * int overload below, because Java prefers an exact primitive match over boxing.
     */
    public static void showToast(Context context, String message, Integer duration) {
        Toasts.show(context, message, duration);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * A short message for the user; with log it is also written to the log.
     */
    public static void showMessage(Context context, String message, boolean log) {
        // The message is logged before the toast, and the toast is always the long one.
        if (log) {
            Log.i(TAG, message);
        }
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * Unlike showMessage, this always logs, and the toast it shows when asked is the short one.
     */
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
        // Logged at error level, so these entries stand apart from the info-level ones written by
        // showMessage and log.
        Log.e(TAG, message);
        if (showToUser) {
            showToast(context, message, Toast.LENGTH_LONG);
        }
    }

    /**
     * A Yes/No dialog; No has no listener, so it only closes the dialog.
     */
    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener onYes, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, onYes)
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * The caller supplies the title and the positive text, and Cancel only closes the dialog.
     */
    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener onYes, String title,
                                         String message, String positive) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onYes)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * OK has no listener, so it only closes the dialog.
     */
    public static void showMessageDialog(Context context, String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The dialog has no buttons, and the listener gets the index into items. A selected value of
     * -1 leaves every item unchecked.
     */
    public static void showSingleChoiceDialog(Context context, String title, String[] items, int selected,
                                              DialogInterface.OnClickListener onChoice) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, selected, onChoice)
                .show();
    }

    public static void showSingleChoiceDialog(Context context, String title, String[] items, int selected,
                                              final FilterListener onChoice) {
        // Wraps the FilterListener so that the first tap closes the dialog and then passes the
        // index to onPeriodSelected. For example, tapping the third item passes 2.
        showSingleChoiceDialog(context, title, items, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onChoice.onPeriodSelected(which);
            }
        });
    }

    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener onYes,
                                         DialogInterface.OnClickListener onNo, String yes, String no, boolean cancelable) {
        // The arguments are swapped because showDialog takes the negative text before the positive
        // one. yes still labels the positive button and no labels the negative one.
        showDialog(context, message, onYes, onNo, no, yes, cancelable);
    }

    public static void showDialog(Context context, String message, DialogInterface.OnClickListener onPositive,
                                  DialogInterface.OnClickListener onNegative, String negative, String positive,
                                  boolean cancelable) {
        // With cancelable false, neither the back key nor a tap outside closes the dialog, so only
        // a button can.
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
        // Reads Configuration.locale, the primary locale of the current configuration.
        Locale locale = context.getResources().getConfiguration().locale;
        // An empty language code counts as no locale, so callers only have to test for null.
        if (locale == null || locale.getLanguage().isEmpty()) {
            return null;
        }
        return locale.getLanguage();
    }

    /**
     * Changes the process default locale and this activity's resources. Text already set on views
     * is left unchanged by this call.
     */
    public static void applyLanguage(Activity activity, String language) {
        Locale locale = new Locale(language);
        // The default is set first so that formatting which uses Locale.getDefault follows the
        // same language.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        // Works on a copy of the current configuration, so only the locale differs from it.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The app's folder for that kind of file, made if missing; per instance when instanceId is 0
     * or more.
     */
    public static File getStorageDir(Context context, Location location, long instanceId) throws IOException {
        // For example, instanceId -1 gives <base>/<location path>, while instanceId 7 gives
        // <base>/<location path>/7.
        File dir = new File(getBaseDir(context), location.getPath());
        if (instanceId >= 0) {
            dir = new File(dir, String.valueOf(instanceId));
        }
        // Throws only when the folder is still missing after mkdirs, for example because a plain
        // file already has that name.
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

    /** A content URI through the app's file provider, which another app can read when granted. */
    public static Uri getContentUri(Context context, File file) {
        // The authority is the package name plus ".files". FileProvider.getUriForFile throws
        // IllegalArgumentException when the file lies outside the paths set up for that authority.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
    }

    public static File getBaseDir(Context context) {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and the
        // internal files folder is used in that case.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * onOk may be null, in which case OK only closes the dialog.
     */
    public static void showMessage(Context context, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, onOk).show();
    }

    /**
     * A message with an action button; a null action only closes it.
     */
    public static void showMessageWithAction(Context context, String message, DialogInterface.OnClickListener action) {
        showMessage(context, message, action);
    }

    public static void showSnackbar(android.view.View view, String message, String action,
                                    android.view.View.OnClickListener listener) {
        // 3000 is a custom duration in milliseconds, which Snackbar accepts alongside its LENGTH
        // constants.
        com.google.android.material.snackbar.Snackbar.make(view, message, 3000).setAction(action, listener).show();
    }

    public static void showOptionsDialog(Context context, String title, String[] options, int checked,
                                         final OnOptionSelectedListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(options, checked,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the first tap and then reports the tapped index.
                        dialog.dismiss();
                        listener.onOptionSelected(which);
                    }
                }).show();
    }

    public static void showCurrencyPicker(BaseActivity activity, long currencyId, final BillListener listener) {
        PickerDialogs.showCurrencyPicker(activity, currencyId, new OnCurrencyPickedListener() {
            @Override
            public void onCurrencyPicked(long id) {
                // The cast applies before the subtraction, so the id is narrowed to int and then
                // reduced by one. For example, id 3 calls onWalletChanged(2, 3).
                listener.onWalletChanged((int) id - 1, id);
            }
        });
    }

    /** Greys out the views of an inactive item. */
    public static void setActiveState(boolean active, android.widget.TextView[] views) {
        // An empty array changes nothing.
        for (android.widget.TextView view : views) {
            view.setEnabled(active);
        }
    }

    public static boolean isIntentAvailable(Context context, String action) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity with this action could reach. The method returns true
        // when at least one is found.
        return !context.getPackageManager().queryIntentActivities(new android.content.Intent(action),
                android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static File getDirectory(Context context, Location location, long instanceId) throws IOException {
        return getStorageDir(context, location, instanceId);
    }

    /** The largest power of two that keeps the decoded image at least the given size. */
    public static int calculateInSampleSize(android.graphics.BitmapFactory.Options options, int height, int width) {
        // Example: a 4000x3000 image asked for at 1000x750 goes 1 → 2 (2000 ≥ 1000, 1500 ≥ 750) →
        // 4 (1000 ≥ 1000, 750 ≥ 750). It stops there because 4000/8 = 500 < 1000, so the result is
        // 4.
        int sample = 1;
        while (options.outHeight / (sample * 2) >= height && options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        return sample;
    }

    public static long sizeOf(File file) {
        // File.length gives 0 for a missing file, so a result of 0 does not prove the file exists.
        return file.length();
    }

    public static void copyFile(File src, File dest, boolean keepDate) throws IOException {
        java.io.InputStream in = new java.io.FileInputStream(src);
        java.io.OutputStream out = new java.io.FileOutputStream(dest);
        // Both streams are closed in the finally block, even when the copy throws.
        try {
            IoUtils.copy(in, out);
        } finally {
            in.close();
            out.close();
        }
        // The source's timestamp is set only after both streams are closed, once the last write is
        // done.
        if (keepDate) {
            dest.setLastModified(src.lastModified());
        }
    }

    public static int getNegativeColor(Context context) {
        return ColorCompat.getColor(context, Colors.expense_payable);
    }

    public static int getPositiveColor(Context context) {
        return ColorCompat.getColor(context, ColorRes.income_receivable);
    }

    /**
     * The title and both button texts come from the caller, and the negative button only closes
     * the dialog.
     */
    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener onYes, String message,
                                         String positive, String negative, String title) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onYes).setNegativeButton(negative, null).show();
    }

    public static void showListDialog(Context context, String[] items, final FilterListener listener) {
        // A plain list with no check marks; taps go through an OptionClickListener built around
        // the listener.
        new AlertDialog.Builder(context).setItems(items, new OptionClickListener(listener)).show();
    }

    /**
     * Works like the FilterListener single-choice dialog above, but calls onItemSelected instead
     * of onPeriodSelected.
     */
    public static void showChoiceDialog(Context context, String title, String[] items, int selected,
                                        final FilterListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(items, selected,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onItemSelected(which);
                    }
                }).show();
    }

    public static void showDialog(android.app.Dialog dialog) {
        dialog.show();
    }

    public static void trackEvent(Context context, String event, boolean log) {
        // Writes to the log only when log is true, and sends the event nowhere else.
        if (log) {
            android.util.Log.i(TAG, event);
        }
    }

    public static void showError(Context context, String message, boolean showToUser) {
        // Behaves exactly like report.
        report(context, message, showToUser);
    }

    public static void showErrorDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        // onOk may be null, in which case OK only closes the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, onOk).show();
    }

    /**
     * The amount with two decimals after the currency code, when there is one.
     */
    public static void displayAmount(android.widget.TextView view, double amount, String currency) {
        // The pattern groups thousands, always shows two decimals and keeps at least one digit
        // before the point.
        String text = NumberFormatUtils.formatDouble(amount, "###,##0.00");
        // A null currency shows the number alone. Otherwise the text is the code, one space, then
        // the number.
        view.setText(currency == null ? text : currency + " " + text);
    }

    public static void setAmountText(android.widget.TextView view, double amount, String currency) {
        // Same as displayAmount.
        displayAmount(view, amount, currency);
    }

    public static void formatAmount(android.widget.TextView view, double amount, String currency) {
        // Same as displayAmount.
        displayAmount(view, amount, currency);
    }

    public static void setVisibility(android.view.View view, int visibility) {
        view.setVisibility(visibility);
    }

    /** Overdue rows show in the overdue colour. */
    public static void applyRowStyle(boolean overdue, android.widget.TextView... views) {
        // Rows that are not overdue are left as they are and keep their current text colour.
        if (overdue) {
            for (android.widget.TextView view : views) {
                view.setTextColor(ColorCompat.getColor(view.getContext(), ColorRes.bill_overdue));
            }
        }
    }

    public static void showMessageWithAction(android.view.View view, String message, String action,
                                             android.view.View.OnClickListener listener) {
        // The snackbar variant, which shows through showSnackbar.
        showSnackbar(view, message, action, listener);
    }

    public static boolean delete(File file) {
        // Returns true only when the file was removed; a folder that is not empty is not deleted.
        return file.delete();
    }
}
