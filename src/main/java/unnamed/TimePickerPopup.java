/*
 * A TimePickerDialog subclass that passes the listener, hour, minute and 24-hour flag straight to
 * the platform dialog.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The time picker of the reminder settings.
 */
public class TimePickerPopup extends TimePickerDialog {

    /**
     * Any implementation of this is also a platform OnTimeSetListener, so it can be handed to the
     * constructor.
     */
    public interface TimeSetListener extends TimePickerDialog.OnTimeSetListener {
    }

    public TimePickerPopup(Context context, OnTimeSetListener listener, int hour, int minute, boolean is24Hour) {
        super(context, listener, hour, minute, is24Hour);
    }
}
