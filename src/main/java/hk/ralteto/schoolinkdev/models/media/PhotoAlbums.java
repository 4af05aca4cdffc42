/*
 * Carries an album's ID, localised names, description and download flag between screens. toBundle
 * writes each field under a key of the same name and fromBundle reads them back, so both must list
 * the same keys. getAlbumName picks the name for the user's language.
 */
package hk.ralteto.schoolinkdev.models.media;

import android.os.Bundle;

import hk.ralteto.schoolinkdev.models.AppUser;

/** An album; it travels to PhotosGridFragment as its arguments. */
public class PhotoAlbums {
    public int albumID;
    public String nameEng, nameChi, nameSChi, description;
    public boolean allowDownload;

    /**
     * A key absent from the bundle comes back as 0, null or false, so an empty Bundle yields
     * albumID 0 and allowDownload false.
     */
    public static PhotoAlbums fromBundle(Bundle bundle) {
        PhotoAlbums album = new PhotoAlbums();
        album.albumID = bundle.getInt("albumID");
        album.nameEng = bundle.getString("nameEng");
        album.nameChi = bundle.getString("nameChi");
        album.nameSChi = bundle.getString("nameSChi");
        album.description = bundle.getString("description");
        album.allowDownload = bundle.getBoolean("allowDownload");
        return album;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("albumID", albumID);
        bundle.putString("nameEng", nameEng);
        bundle.putString("nameChi", nameChi);
        bundle.putString("nameSChi", nameSChi);
        bundle.putString("description", description);
        bundle.putBoolean("allowDownload", allowDownload);
        return bundle;
    }

    public String getAlbumName() {
        return AppUser.localised(nameEng, nameChi, nameSChi);
    }
}
