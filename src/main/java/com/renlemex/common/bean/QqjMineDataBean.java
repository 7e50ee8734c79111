/*
 * Parcelable holder of the mine page's menu so it can travel in an Intent or Bundle; the Parcel
 * constructor reads the four arrays in exactly the order writeToParcel writes them.
 */
package com.renlemex.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The mine page's menu: parallel arrays of item names and icons, and of app names and icons.
 */
public class QqjMineDataBean implements Parcelable {
    public String[] itemNames;
    public int[] itemResIds;
    public String[] appNames;
    public int[] aapResIds;

    public QqjMineDataBean() {
    }

    /**
     * Order must match writeToParcel; an array written as null comes back as null here.
     */
    protected QqjMineDataBean(Parcel in) {
        itemNames = in.createStringArray();
        itemResIds = in.createIntArray();
        appNames = in.createStringArray();
        aapResIds = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(itemNames);
        dest.writeIntArray(itemResIds);
        dest.writeStringArray(appNames);
        dest.writeIntArray(aapResIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needed by Parcelable to rebuild the object; it goes through the protected Parcel
     * constructor, so the field order is set in one place.
     */
    public static final Creator<QqjMineDataBean> CREATOR = new Creator<QqjMineDataBean>() {
        @Override
        public QqjMineDataBean createFromParcel(Parcel in) {
            return new QqjMineDataBean(in);
        }

        @Override
        public QqjMineDataBean[] newArray(int size) {
            return new QqjMineDataBean[size];
        }
    };
}
