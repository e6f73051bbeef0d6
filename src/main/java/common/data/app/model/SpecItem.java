/*
 * A name and value pair written to a Parcel as two strings and read back in the same order through
 * CREATOR. This lets rows be passed in a Bundle, on their own or inside a SpecGroup.
 */
package common.data.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One name/value row of a specification. Parcelable, since the tabs get their rows in a Bundle.
 */
public class SpecItem implements Parcelable {
    private String name;
    private String value;

    public SpecItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    protected SpecItem(Parcel in) {
        // The read order must match writeToParcel: name, then value. Because both are strings,
        // swapping them would go unnoticed and show values as names.
        name = in.readString();
        value = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when rebuilding a row. SpecGroup uses it for its
     * list.
     */
    public static final Creator<SpecItem> CREATOR = new Creator<SpecItem>() {
        @Override
        public SpecItem createFromParcel(Parcel in) {
            return new SpecItem(in);
        }

        @Override
        public SpecItem[] newArray(int size) {
            return new SpecItem[size];
        }
    };
}
