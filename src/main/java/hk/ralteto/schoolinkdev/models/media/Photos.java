/*
 * Holds one album photo, built from a server JSON array and passed between Android components as a
 * Parcelable. handlJsonArray maps each element with Gson. writeToParcel and CREATOR write and read
 * the four strings in the same order (title, imageM, imageFull, description), so a change to one
 * must be mirrored in the other.
 */
package hk.ralteto.schoolinkdev.models.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/** A photo of an album (/api/getAlbumPhotos): paths of its medium and full images. */
public class Photos implements Parcelable {
    public String title = "", imageM, imageFull, description;

    public static final Creator<Photos> CREATOR = new Creator<Photos>() {
        @Override
        public Photos createFromParcel(Parcel in) {
            Photos photo = new Photos();
            photo.title = in.readString();
            photo.imageM = in.readString();
            photo.imageFull = in.readString();
            photo.description = in.readString();
            return photo;
        }

        @Override
        public Photos[] newArray(int size) {
            return new Photos[size];
        }
    };

    public static List<Photos> handlJsonArray(JsonArray array) {
        List<Photos> photos = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : array) {
            Photos photo = gson.fromJson(element, Photos.class);
            // An explicit JSON null overwrites the "" initializer, so "" is restored here and
            // callers can use title without a null check.
            if (photo.title == null) photo.title = "";
            photos.add(photo);
        }
        return photos;
    }

    /** imageFull's extension, without the dot. */
    public String getExtension() {
        int dot = imageFull.lastIndexOf('.');
        // For "photos/a.jpg" the last dot is at index 8, so "jpg" is returned; a path with no dot
        // gives "".
        return dot == -1 ? "" : imageFull.substring(dot + 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imageM);
        dest.writeString(imageFull);
        dest.writeString(description);
    }
}
