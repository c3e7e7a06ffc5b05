package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Arguments of a period page: its range as date keys (-1 for an open end) and its position.
 */
public class PeriodArgs {

    public static Bundle createArguments(Fragment fragment, DateTimeRange range, int position) {
        Bundle args = new Bundle();
        args.putInt("rangeFrom", range.start == null ? -1 : DateUtils.toDateKey(range.start));
        args.putInt("rangeTo", range.end == null ? -1 : DateUtils.toDateKey(range.end));
        args.putInt("position", position);
        fragment.setArguments(args);
        return args;
    }
}
