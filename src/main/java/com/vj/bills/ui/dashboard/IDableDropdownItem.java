/*
 * Holds a numeric id and a fixed title for one dropdown entry and lets it travel through a Parcel.
 * The title comes back unchanged whatever Context is passed.
 */
package com.vj.bills.ui.dashboard;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TitledItem;

public class IDableDropdownItem implements Parcelable, TitledItem {
    public long itemId;
    private String title;

    public IDableDropdownItem(long itemId, String title) {
        this.title = title;
        this.itemId = itemId;
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, title first and then the id.
     * Changing one order without the other would mix up the two values.
     */
    protected IDableDropdownItem(Parcel in) {
        title = in.readString();
        itemId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(itemId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild single items, and arrays of items, from a
     * Parcel.
     */
    public static final Creator<IDableDropdownItem> CREATOR = new Creator<IDableDropdownItem>() {
        @Override
        public IDableDropdownItem createFromParcel(Parcel in) {
            return new IDableDropdownItem(in);
        }

        @Override
        public IDableDropdownItem[] newArray(int size) {
            return new IDableDropdownItem[size];
        }
    };
}
