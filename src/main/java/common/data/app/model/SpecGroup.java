/*
 * Holds a heading and its list of SpecItem rows, and writes and reads both through a Parcel so a
 * group can travel inside a Bundle. Reading rebuilds the rows with SpecItem.CREATOR.
 */
package common.data.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A heading with its specification rows. Parcelable, since the tabs get their groups in a Bundle.
 */
public class SpecGroup implements Parcelable {
    private String heading;
    private List<SpecItem> items;

    public SpecGroup(String heading, List<SpecItem> items) {
        this.heading = heading;
        this.items = items;
    }

    protected SpecGroup(Parcel in) {
        heading = in.readString();
        // The read order must match writeToParcel: the heading first, then the typed list.
        // Otherwise the fields come back swapped or corrupt.
        items = in.createTypedArrayList(SpecItem.CREATOR);
    }

    public String getHeading() {
        return heading;
    }

    public List<SpecItem> getItems() {
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(heading);
        // writeTypedList stores each row through SpecItem's own writeToParcel.
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds a SpecGroup from a Parcel.
     * Without it, unparcelling fails.
     */
    public static final Creator<SpecGroup> CREATOR = new Creator<SpecGroup>() {
        @Override
        public SpecGroup createFromParcel(Parcel in) {
            return new SpecGroup(in);
        }

        @Override
        public SpecGroup[] newArray(int size) {
            return new SpecGroup[size];
        }
    };
}
