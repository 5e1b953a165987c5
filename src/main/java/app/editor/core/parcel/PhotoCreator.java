/*
 * Rebuilds Photo objects from a parcel through Photo's parcel constructor, and makes the typed
 * arrays that Android's parcel code asks for.
 */
package app.editor.core.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.drararel.photocamerapro.ppcphotos.Photo;

/**
 * Photo's parcel creator.
 */
public class PhotoCreator implements Parcelable.Creator<Photo> {
    @Override
    public Photo createFromParcel(Parcel parcel) {
        return new Photo(parcel);
    }

    @Override
    public Photo[] newArray(int size) {
        return new Photo[size];
    }
}
