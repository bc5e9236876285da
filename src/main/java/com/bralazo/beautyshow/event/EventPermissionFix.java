/*
 * Parcelable value with a name, a code and a level, where each constructor fills only some fields
 * and leaves the rest at their initial values: the name constructor leaves level at 0, and the
 * level constructor leaves name at its initializer. writeToParcel and the Parcel constructor move
 * all three fields, so a round trip through a Parcel keeps whichever values were set.
 */
package com.bralazo.beautyshow.event;

import android.os.Parcel;
import android.os.Parcelable;

public class EventPermissionFix implements Parcelable {
    private int level;
    private int code;
    private String name = "";

    public EventPermissionFix(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public EventPermissionFix(int level, int code) {
        this.level = level;
        this.code = code;
    }

    public EventPermissionFix() {
    }

    /**
     * Reads in the same order writeToParcel writes (name, then code, then level); changing one
     * order without the other shifts values into the wrong fields.
     */
    public EventPermissionFix(Parcel parcel) {
        name = parcel.readString();
        code = parcel.readInt();
        level = parcel.readInt();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeInt(code);
        parcel.writeInt(level);
    }

    public int getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name; createFromParcel and newArray delegate to
     * readEvent and createArray.
     */
    public static final Creator<EventPermissionFix> CREATOR = new Creator<EventPermissionFix>() {
        public EventPermissionFix readEvent(Parcel parcel) {
            return new EventPermissionFix(parcel);
        }

        public EventPermissionFix[] createArray(int size) {
            return new EventPermissionFix[size];
        }

        public EventPermissionFix createFromParcel(Parcel parcel) {
            return readEvent(parcel);
        }

        public EventPermissionFix[] newArray(int size) {
            return createArray(size);
        }
    };
}
