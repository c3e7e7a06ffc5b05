/*
 * Parcelable start/end pair inherited from DateTimeRange and produced by Period navigation. Each
 * bound is written as a yyyymmdd int, so time of day is dropped on the round trip, and each is
 * rebuilt by DateUtils.fromYyyymmdd.
 */
package com.vj.cats.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDateTime;

import unnamed.DateTimeRange;
import unnamed.DateUtils;

public class PeriodRange extends DateTimeRange implements Parcelable {

    public PeriodRange(LocalDateTime start, LocalDateTime end) {
        this.start = start;
        this.end = end;
    }

    /**
     * The two-element array must match the one writeToParcel writes: index 0 is start, index 1 is
     * end.
     */
    protected PeriodRange(Parcel in) {
        int[] ymd = new int[2];

        in.readIntArray(ymd);
        start = DateUtils.fromYyyymmdd(ymd[0]);
        end = DateUtils.fromYyyymmdd(ymd[1]);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(new int[]{
                DateUtils.toYyyymmdd(start),
                DateUtils.toYyyymmdd(end)
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PeriodRange> CREATOR = new Creator<PeriodRange>() {
        @Override
        public PeriodRange createFromParcel(Parcel in) {
            return new PeriodRange(in);
        }

        @Override
        public PeriodRange[] newArray(int size) {
            return new PeriodRange[size];
        }
    };
}
