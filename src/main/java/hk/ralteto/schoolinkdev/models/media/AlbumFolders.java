/*
 * Holds one photo-album folder parsed from server JSON and rebuilds its nested tree of subfolders.
 * Gson fills the plain fields, but subFolders is transient, so Gson skips it. setSubFolders must
 * then be called with the same JSON object to walk its "subFolders" array recursively. getName
 * picks the name for the user's language through AppUser.localised.
 */
package hk.ralteto.schoolinkdev.models.media;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.ArrayList;
import java.util.List;

/** A photo-album folder (/api/getFolders): folders nest, a leaf holds albums. */
public class AlbumFolders {
    public int folderID;
    public String nameEng, nameChi, nameSChi;
    /** Server path of the cover image. */
    public String folderImage;
    public transient List<AlbumFolders> subFolders = new ArrayList<>();

    public String getName() {
        return AppUser.localised(nameEng, nameChi, nameSChi);
    }

    /** Builds subFolders, at every level, from the folder's own JSON ("subFolders"). */
    public void setSubFolders(JsonObject ownJson) {
        // The list is reset first, so a second call does not append duplicates. A missing key
        // leaves an empty list, never null.
        subFolders = new ArrayList<>();
        if (!ownJson.has("subFolders")) return;
        for (JsonElement child : ownJson.getAsJsonArray("subFolders")) {
            AlbumFolders folder = APIHttpClient.parseObject(child.getAsJsonObject(), AlbumFolders.class);
            folder.setSubFolders(child.getAsJsonObject());
            subFolders.add(folder);
        }
    }
}
