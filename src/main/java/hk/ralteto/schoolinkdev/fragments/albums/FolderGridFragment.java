/*
 * Shows a grid of album folders: the top-level folders fetched from "/api/getFolders" when
 * currentFolder is null, or the already-parsed subfolders of currentFolder otherwise. Tapping a
 * folder that has subfolders pushes another FolderGridFragment for it, and tapping one without
 * subfolders pushes an AlbumGridFragment. onViewCreated finds the grid and empty-state views,
 * which onActivityCreated then wires to a FolderGridAdapter. The adapter reads the fragment's
 * folders list through a weak reference, so the fragment fills that same list and then calls
 * notifyDataSetChanged on the UI thread.
 */
package hk.ralteto.schoolinkdev.fragments.albums;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseFragment;
import hk.ralteto.schoolinkdev.helpers.AnimateFirstDisplayListener;
import hk.ralteto.schoolinkdev.models.media.AlbumFolders;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import hk.ralteto.schoolinkdev.ui.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class FolderGridFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public DisplayImageOptions imageOptions;
    public GridView gridView;
    public TextView noFolderView;
    public List<AlbumFolders> folders = new ArrayList<>();
    public FolderGridAdapter adapter;
    /**
     * Null marks the root level; a parent sets this on the new fragment before pushing it.
     */
    public AlbumFolders currentFolder = null;

    public FolderGridFragment() {
        ImageLoader.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same title choice is repeated in onResume, so the title is restored when a pushed
        // child is popped.
        if (currentFolder == null) {
            setTitle(R.string.album_title);
        } else {
            setTitle(currentFolder.getName());
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Images are kept out of the memory cache, cached on disk, and rotated according to their
        // EXIF data.
        builder.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true);
        this.imageOptions = builder.build();

        this.gridView.setOnItemClickListener(this);
        // A fresh list is made on every call, and the adapter below is bound to this exact
        // instance; the fragment field is what keeps it strongly reachable.
        folders = new ArrayList<>();
        adapter = new FolderGridAdapter(getActivity(), folders, imageOptions);
        this.gridView.setAdapter(adapter);


        if (currentFolder == null) {
            // The root request sends an empty form body.
            APIHttpClient.post("/api/getFolders", new FormBody.Builder().build(), new APIHttpClient.FutureCallback() {
                @Override
                public void onException(int code, Exception e) {

                }

                @Override
                public void onGetData(int code, Object data) {
                    JsonObject response = (JsonObject) data;
                    // Nothing changes unless the response reports success.
                    if (response.get("success").getAsBoolean()) {
                        JsonArray folderArray = response.getAsJsonArray("data");
                        for (int i = 0; i < folderArray.size(); i++) {
                            // Each array element is parsed into a folder, and its subfolders are
                            // built from the same JSON object, so onItemClick can later decide
                            // whether to drill down.
                            AlbumFolders f = APIHttpClient.parseObject(folderArray.get(i).getAsJsonObject(), AlbumFolders.class);
                            folders.add(f);
                            f.setSubFolders(folderArray.get(i).getAsJsonObject());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The empty-state view is hidden whenever the request succeeds,
                                // whatever the number of folders returned.
                                noFolderView.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
            });
        } else {
            // Subfolder levels make no request and copy the children parsed by the parent level.
            folders.addAll(currentFolder.subFolders);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noFolderView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_album_folder_grid, null);


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Grid positions map one-to-one onto the folders list.
        AlbumFolders folder = folders.get(index);
        // For example, a folder with 3 subfolders opens another folder grid, and a folder with 0
        // subfolders opens its album grid.
        if (folder.subFolders.size() != 0) {
            FolderGridFragment fragment = new FolderGridFragment();
            fragment.currentFolder = folder;
            fragment.folders = folder.subFolders;
            pushFragment(fragment);
        } else {
            AlbumGridFragment fragment = new AlbumGridFragment();
            fragment.folder = folder;
            pushFragment(fragment);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentFolder == null)
            setTitle(R.string.album_title);
        else
            setTitle(currentFolder.getName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so both fields are set by the time they are
        // used there.
        this.gridView = view.findViewById(R.id.albumFolderGrid);
        this.noFolderView = view.findViewById(R.id.noFolder);
    }

    public static class ViewHolder {
        public SquareImageView image;
        public TextView name;
    }

    public static class FolderGridAdapter extends BaseAdapter {
        /**
         * These objects are referenced only weakly; the adapter depends on the fragment's own
         * fields to keep the list, activity and options alive.
         */
        public WeakReference<List<AlbumFolders>> foldersRef;
        public WeakReference<Activity> activityRef;
        public WeakReference<DisplayImageOptions> optionsRef;
        public ImageLoadingListener listener = new AnimateFirstDisplayListener();
        public ImageLoader imageLoader = ImageLoader.getInstance();


        public FolderGridAdapter(Activity activity, List<AlbumFolders> folders, DisplayImageOptions options) {
            this.activityRef = new WeakReference<>(activity);
            this.foldersRef = new WeakReference<>(folders);
            this.optionsRef = new WeakReference<>(options);
        }

        @Override
        public int getCount() {
            return foldersRef.get().size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns the position as an Integer, not the folder.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder h;

            // A new cell is inflated only when there is no recycled view, and its looked-up
            // children are cached in a ViewHolder tag.
            if (view == null) {
                view = activityRef.get().getLayoutInflater().inflate(R.layout.ui_album_folder_grid_item, null, false);
                h = new ViewHolder();
                h.image = view.findViewById(R.id.folderImage);
                h.name = view.findViewById(R.id.folderName);


                view.setTag(h);
            } else {
                h = (ViewHolder) view.getTag();
            }

            AlbumFolders f = this.foldersRef.get().get(position);

            h.name.setText(f.getName());
            // The folder's image path is turned into an absolute URL and loaded with the
            // fragment's display options and the shared loading listener.
            this.imageLoader.displayImage(APIHttpClient.getAbsoluteUrl(f.folderImage), h.image, this.optionsRef.get(), this.listener);


            return view;
        }
    }
}
