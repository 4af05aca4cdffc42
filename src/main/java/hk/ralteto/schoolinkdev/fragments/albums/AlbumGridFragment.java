/*
 * Fetches albums from /api/getAlbums on each resume, filtered by folderID when a folder is set.
 * Each entry of the response's "data" array is parsed with Gson, and the album names fill the
 * list. albums keeps the parsed objects in list order, so a tap pushes PhotosGridFragment with
 * that album's bundle.
 */
package hk.ralteto.schoolinkdev.fragments.albums;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseCommonListFragment;
import hk.ralteto.schoolinkdev.models.media.AlbumFolders;
import hk.ralteto.schoolinkdev.models.media.PhotoAlbums;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The albums of a folder, or all albums when folder is null; an album opens its photos. */
public class AlbumGridFragment extends BaseCommonListFragment {
    /**
     * Set by the caller before the page is shown; null means all albums and the generic title.
     */
    public AlbumFolders folder;
    private final List<PhotoAlbums> albums = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        setTitle(folder == null ? getString(R.string.album_title) : folder.getName());
        Map<String, String> form = new HashMap<>();
        // With no folder the form is empty, so the request carries no folderID.
        if (folder != null) form.put("folderID", String.valueOf(folder.folderID));
        showProgress();
        APIHttpClient.post("/api/getAlbums", form, new APIHttpClient.FutureCallback() {
            @Override
            public void onException(int statusCode, Exception e) {
                // On failure only the progress indicator is hidden, and the list keeps its
                // previous rows.
                hideProgress();
            }

            @Override
            public void onGetData(int statusCode, Object data) {
                hideProgress();
                final List<String> names = new ArrayList<>();
                // Cleared before refilling, so repeated resumes do not duplicate albums.
                albums.clear();
                for (JsonElement album : ((JsonObject) data).getAsJsonArray("data")) {
                    PhotoAlbums a = new Gson().fromJson(album, PhotoAlbums.class);
                    albums.add(a);
                    names.add(a.getAlbumName());
                }
                // The adapter is set through runOnUiThread, so the update happens on the UI thread
                // whichever thread the callback runs on.
                runOnUiThread(() -> pageTitle.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names)));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotosGridFragment fragment = new PhotosGridFragment();
        // The list and albums share positions because both are filled in the same loop.
        fragment.setArguments(albums.get(position).toBundle());
        pushFragment(fragment);
    }
}
