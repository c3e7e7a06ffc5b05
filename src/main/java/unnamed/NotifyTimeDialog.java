package unnamed;

import android.content.Context;
import android.widget.TimePicker;

/**
 * The reminder time picker, 24-hour, that hands the picked time to its listener.
 */
public class NotifyTimeDialog extends TimePickerPopup {

    public interface OnTimeChangedListener {
        void onTimeChanged(int hour, int minute);
    }

    public NotifyTimeDialog(Context context, final OnTimeChangedListener listener, int hour, int minute) {
        super(context, new TimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                listener.onTimeChanged(hourOfDay, minute);
            }
        }, hour, minute, true);
    }
}
