/*
 * Holds a start and end LocalDateTime that travel through a Parcel as two integer date keys, one
 * for each end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDateTime;

public class DateTimeRange implements Parcelable {

    public LocalDateTime start;

    public LocalDateTime end;

    public DateTimeRange() {
    }
    
    public DateTimeRange(LocalDateTime start, LocalDateTime end) {

        this.start = start;
        this.end = end;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Only day-level keys are written, so any time of day is dropped when the range is
        // parcelled.
        int[] values = {DateUtils.toDateKey(start), DateUtils.toDateKey(end)};
        out.writeIntArray(values);
    }

    public static final Parcelable.Creator<DateTimeRange> CREATOR = new Parcelable.Creator<DateTimeRange>() {

        public DateTimeRange createFromParcel(Parcel in) {

            return new DateTimeRange(in);
        }

        public DateTimeRange[] newArray(int size) {

            return new DateTimeRange[size];
        }
    };

    public DateTimeRange(Parcel in) {

        // Sized 2 to match the two keys written, and each key is turned back into midnight of its
        // day.
        int[] dateKeys = new int[2];
        in.readIntArray(dateKeys);
        this.start = DateUtils.startOfDayFromKey(dateKeys[0]);
        this.end = DateUtils.startOfDayFromKey(dateKeys[1]);
    }
}
