package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that a feature of the full version is locked.
 */
public final class ErrorToaster {

    public static void show(Context context) {
        Toast.makeText(context, context.getString(StringRes.feature_locked), Toast.LENGTH_LONG).show();
    }

    public static void showError(Context context, int messageRes) {
        show(context, messageRes);
    }

    public static void show(Context context, int messageRes) {
        Toast.makeText(context, context.getString(messageRes), Toast.LENGTH_LONG).show();
    }
}
