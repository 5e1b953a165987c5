/*
 * Holds one photo's metadata (paths, size, timestamps, selection and favorite flags, rank) and
 * moves it across Android Parcels through the PhotoCreator. writeToParcel and the Parcel
 * constructor must keep the same field order. Equality and hashing both use the path regardless of
 * letter case.
 */
package com.drararel.photocamerapro.ppcphotos;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.editor.core.parcel.PhotoCreator;

import java.util.Locale;

public class Photo implements Parcelable {
    public static final Creator<Photo> CREATOR = new PhotoCreator();
    public long createdTime;
    public boolean favorite;
    public int height;
    public long modifiedTime;
    public String path;
    public int rank;
    public boolean selected;
    public String thumbnailPath;
    public String title;
    public int width;
    public long dateTaken;

    /**
     * New photos start unselected and not marked as favorite.
     */
    public Photo(String title, String path, long dateTaken, int width, int height, long createdTime, long modifiedTime, String thumbnailPath) {
        this.title = title;
        this.path = path;
        this.dateTaken = dateTaken;
        this.width = width;
        this.height = height;
        this.thumbnailPath = thumbnailPath;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.selected = false;
        this.favorite = false;
        if (getRank() > 3) {
            setRank(5);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each boolean comes back
     * from a single byte where any nonzero byte means true. Rank is not stored in the parcel, so
     * every Photo built here gets rank 5.
     */
    public Photo(Parcel parcel) {
        this.title = parcel.readString();
        this.path = parcel.readString();
        this.thumbnailPath = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.createdTime = parcel.readLong();
        this.modifiedTime = parcel.readLong();
        this.dateTaken = parcel.readLong();
        boolean isFavorite = true;
        this.selected = parcel.readByte() != (byte) 0;
        if (parcel.readByte() == (byte) 0) {
            isFavorite = false;
        }
        this.favorite = isFavorite;
        setRank(5);
    }

    public int getRank() {
        return this.rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Two Photos are equal when their paths match ignoring case, e.g. /DCIM/A.jpg equals
     * /dcim/a.JPG. A non-Photo argument makes the cast throw; that is logged and answered by
     * Object identity, which is false for anything but this.
     */
    public boolean equals(Object o) {
        try {
            return this.path.equalsIgnoreCase(((Photo) o).path);
        } catch (ClassCastException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("equals: ");
            stringBuilder.append(Log.getStackTraceString(e));
            Log.e("Photo", stringBuilder.toString());
            return super.equals(o);
        }
    }

    /** Matches equals: the path's hash, ignoring case. */
    public int hashCode() {
        return this.path.toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * The order here defines the layout the Parcel constructor reads back; rank is not written.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.path);
        parcel.writeString(this.thumbnailPath);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeLong(this.createdTime);
        parcel.writeLong(this.modifiedTime);
        parcel.writeLong(this.dateTaken);
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.favorite ? (byte) 1 : (byte) 0);
    }
}
