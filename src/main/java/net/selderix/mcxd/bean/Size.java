/*
 * Parcelable size entry holding a name, an id and a ratio quantity. Fields travel through a Parcel
 * in a fixed order shared by the constructor and writeToParcel.
 */
package net.selderix.mcxd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Size implements Parcelable {

    private String size_name;
    private long size_id;
    private int ratio_quantity;

    /**
     * Reads in the same order writeToParcel writes: string, then long, then int. Changing the
     * order on one side only would misread every later field.
     */
    public Size(Parcel in) {
        this.size_name = in.readString();
        this.size_id = in.readLong();
        this.ratio_quantity = in.readInt();
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public long getSize_id() {
        return size_id;
    }

    public void setSize_id(long size_id) {
        this.size_id = size_id;
    }

    public int getRatio_quantity() {
        return ratio_quantity;
    }

    public void setRatio_quantity(int ratio_quantity) {
        this.ratio_quantity = ratio_quantity;
    }

    public static final Creator<Size> CREATOR = new Creator<Size>() {
        @Override
        public Size createFromParcel(Parcel in) {
            return new Size(in);
        }

        @Override
        public Size[] newArray(int size) {
            return new Size[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.size_name);
        dest.writeLong(this.size_id);
        dest.writeInt(this.ratio_quantity);
    }
}
