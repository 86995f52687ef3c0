/*
 * Parses one cgroup line into id, controllers and path, and carries it across a Parcel. The Parcel
 * constructor reads the fields in the order writeToParcel writes them: int, string, string.
 */
package com.zalterex.dsfast.c;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of /proc/<pid>/cgroup: "id:controllers:path", for example "4:cpu,cpuacct:/apps".
 */
public class ControlGroup implements Parcelable {
    public final int id;
    public final String controllers;
    public final String group;

    /**
     * Throws when the line has fewer than three fields or its id is not a number.
     */
    protected ControlGroup(String line) throws NumberFormatException, IndexOutOfBoundsException {
        // The limit of 3 keeps any further ':' inside the path, so "0::/a:b" gives id 0, empty
        // controllers and group "/a:b".
        String[] fields = line.split(":", 3);
        id = Integer.parseInt(fields[0]);
        controllers = fields[1];
        group = fields[2];
    }

    protected ControlGroup(Parcel in) {
        id = in.readInt();
        controllers = in.readString();
        group = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(controllers);
        dest.writeString(group);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<ControlGroup> CREATOR = new Creator<ControlGroup>() {
        @Override
        public ControlGroup createFromParcel(Parcel source) {
            return new ControlGroup(source);
        }

        @Override
        public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };
}
