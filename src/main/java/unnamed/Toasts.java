package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast; a null duration means a long one.
 */
public class Toasts {

    public static void show(Context context, String message, Integer duration) {
        Toast.makeText(context, message, duration == null ? Toast.LENGTH_LONG : duration).show();
    }
}
