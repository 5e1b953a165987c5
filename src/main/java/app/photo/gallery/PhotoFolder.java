/*
 * Pairs a folder name with its photos; selected decides whether the folder list draws its mark.
 */
package app.photo.gallery;

import com.drararel.photocamerapro.ppcphotos.Photo;

import java.util.ArrayList;

/**
 * One entry of the picker's folder list.
 */
public class PhotoFolder {
    public String name;
    public ArrayList<Photo> photos;
    public boolean selected;

    public PhotoFolder(String name, ArrayList<Photo> photos) {
        this.name = name;
        this.photos = photos;
    }
}
