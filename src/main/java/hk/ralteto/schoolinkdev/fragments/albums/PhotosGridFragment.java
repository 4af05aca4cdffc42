/*
 * Shows one album's photos in a grid, using the album rebuilt from the fragment arguments and the
 * photo list fetched from "/api/getAlbumPhotos". Tapping a photo pushes PhotosPagerFragment at
 * that index, unless the grid is in multiple-choice mode, in which case the tap toggles that
 * photo's check. For albums that allow downloads, a long press or the save menu item switches the
 * grid to CHOICE_MODE_MULTIPLE_MODAL. The action mode's save item asks for confirmation, downloads
 * each checked photo and then leaves selection mode. The adapter reads the choice mode and checked
 * state from the grid on every getView, which is why each change to either is followed by
 * notifyDataSetChanged.
 */
package hk.ralteto.schoolinkdev.fragments.albums;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import hk.ralteto.schoolinkdev.helpers.CloudFrontHelper;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.media.PhotoAlbums;
import hk.ralteto.schoolinkdev.models.media.Photos;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import hk.ralteto.schoolinkdev.ui.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PhotosGridFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.MultiChoiceModeListener {

    public DisplayImageOptions imageOptions;
    public GridView gridView;
    public TextView descriptionView;
    /**
     * Created in onActivityCreated and shared by reference with the adapter (weakly) and with the
     * pager fragment.
     */
    public ArrayList<Photos> photos;
    public PhotoGridAdapter adapter;
    public PhotoAlbums album;

    public PhotosGridFragment() {
        ImageLoader.getInstance();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the caller to have set arguments that PhotoAlbums.fromBundle can read.
        album = PhotoAlbums.fromBundle(getArguments());

        String desc = album.description;
        // The description is shown only when it is non-null and non-empty; otherwise its view is
        // removed from the layout.
        if (desc != null && desc.length() > 0)
            descriptionView.setText(album.description);
        else
            descriptionView.setVisibility(View.GONE);

        setTitle(album.getAlbumName());
        photos = new ArrayList<>();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true);
        this.imageOptions = builder.build();


        gridView.setOnItemClickListener(this);

        // Long-press selection, the multi-choice callbacks and the options menu are attached only
        // for albums that allow downloads, so other albums support tapping alone.
        if (album.allowDownload) {
            gridView.setOnItemLongClickListener(this);
            gridView.setMultiChoiceModeListener(this);
            setHasOptionsMenu(
                    true);
        }
        adapter = new PhotoGridAdapter(getActivity(), gridView, photos, imageOptions);
        gridView.setAdapter(adapter);

        int albumID = album.albumID;

        // The album ID is sent as a decimal string form field.
        WeakHashMap<String, String> formData = new WeakHashMap<>();
        formData.put("albumID", Integer.toString(album.albumID));
        APIHttpClient.post("/api/getAlbumPhotos", formData, new APIHttpClient.FutureCallback() {
            @Override
            public void onException(int code, Exception e) {

            }

            @Override
            public void onGetData(int code, Object data) {
                JsonObject response = (JsonObject) data;
                // Photos are added only when the HTTP code is 200 and the body reports success;
                // otherwise the grid stays empty.
                if (code == 200) {
                    if (response.get("success").getAsBoolean()) {
                        JsonArray photoArray = response.getAsJsonArray("data");
                        // The parsed photos are appended to the same list the adapter reads, and
                        // the redraw is posted to the UI thread.
                        photos.addAll(Photos.handlJsonArray(photoArray));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_photo_grid, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.photo_grid, menu);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.descriptionView = view.findViewById(R.id.albumDescription);
        this.gridView = view.findViewById(R.id.albumGrid);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

        // The pager receives this same list object along with the tapped position as its starting
        // index.
        if (gridView.getChoiceMode() == AbsListView.CHOICE_MODE_NONE) {
            PhotosPagerFragment fragment = new PhotosPagerFragment();
            fragment.photos = this.photos;
            fragment.currentIndex = index;
            pushFragment(fragment);
        } else if (gridView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
            // In selection mode a plain tap flips that photo's checked state.
            gridView.setItemChecked(index, !gridView.isItemChecked(index));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the fullscreen window flags that PhotosPagerFragment sets, so returning from the
        // pager restores the normal bars.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Switches the grid to modal multiple choice; returning false reports the long click as
        // not consumed.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);


        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Leaving the action mode also leaves choice mode, and the redraw removes the selection
        // padding and icons from every cell.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The title shows the checked count, so with 3 photos checked it is the format string
        // filled with 3; unchecking the last photo drops the grid out of choice mode.
        mode.setTitle(String.format(getString(R.string.select_photo_title), gridView.getCheckedItemCount()));
        if (gridView.getCheckedItemCount() == 0)
            gridView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.photo_grid_selecting, menu);
        // Returning true lets the action mode start with the selection menu.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False means the menu needs no update here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_save_photos) {
            UIHelpers.showConfirmDialog(this.getActivity(), R.string.download_photo, R.string.download_photo_confirm, new Runnable() {
                @Override
                public void run() {
                    // Checked positions are matched against list indices, and each file is named
                    // after the album plus its 1-based position. For example, the third photo of
                    // "Sports Day" whose extension is jpg becomes "Sports Day (3).jpg".
                    SparseBooleanArray checkArray = gridView.getCheckedItemPositions();
                    for (int i = 0; i < photos.size(); i++) {
                        if (checkArray.get(i)) {
                            Photos p = photos.get(i);
                            downloadFile(CloudFrontHelper.getUrl(getActivity(), p.imageFull), album.getAlbumName() + " (" + (i + 1) + ")." + p.getExtension());
                        }
                    }

                    // After the downloads are requested, selection is cleared, cells are redrawn
                    // and the action mode is closed.
                    gridView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                    adapter.notifyDataSetChanged();
                    mode.finish();
                }
            });

        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_photos) {
            // Lets the save menu item enter selection mode without a long press; the redraw adds
            // the selection padding.
            gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            adapter.notifyDataSetChanged();
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ViewHolder {
        public SquareImageView image;
        public TextView titleView;
        public ImageView selectedIcon;
    }

    public static class PhotoGridAdapter extends BaseAdapter {

        /**
         * The grid is consulted on every getView for its choice mode and checked positions.
         */
        public WeakReference<GridView> gridViewRef;
        public WeakReference<List<Photos>> photosRef;
        public WeakReference<Activity> activityRef;
        public WeakReference<DisplayImageOptions> optionsRef;
        public ImageLoadingListener listener = new AnimateFirstDisplayListener();
        public ImageLoader imageLoader = ImageLoader.getInstance();


        public PhotoGridAdapter(Activity activity, GridView grid, List<Photos> photos, DisplayImageOptions options) {
            this.gridViewRef = new WeakReference<>(grid);
            this.activityRef = new WeakReference<>(activity);
            this.photosRef = new WeakReference<>(photos);
            this.optionsRef = new WeakReference<>(options);
        }

        @Override
        public int getCount() {
            return photosRef.get().size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder h;

            if (view == null) {
                view = activityRef.get().getLayoutInflater().inflate(R.layout.ui_photo_grid_item, null, false);
                h = new ViewHolder();
                h.image = view.findViewById(R.id.albumImage);
                h.titleView = view.findViewById(R.id.albumName);
                h.selectedIcon = view.findViewById(R.id.selectedItemImage);

                view.setTag(h);
            } else {
                h = (ViewHolder) view.getTag();
            }

            Photos p = this.photosRef.get().get(position);

            // An empty title hides the caption; both branches set visibility because cells are
            // recycled.
            if (p.title.isEmpty()) {
                h.titleView.setVisibility(View.GONE);
            } else {
                h.titleView.setVisibility(View.VISIBLE);
                h.titleView.setText(p.title);
            }
            // Grid cells load the medium-size image (imageM), while the pager and downloads use
            // imageFull.
            this.imageLoader.displayImage(CloudFrontHelper.getUrl(activityRef.get(), p.imageM), h.image, this.optionsRef.get(), this.listener);


            // Every cell is inset by 20 pixels on each side while in selection mode.
            if (gridViewRef.get().getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE_MODAL)
                view.setPadding(20, 20, 20, 20);
            else
                view.setPadding(0, 0, 0, 0);

            // A checked photo is dimmed to 60% opacity and shows the selected icon; the else
            // branch resets both values for recycled cells.
            if (gridViewRef.get().isItemChecked(position)) {
                h.image.setAlpha(.6f);
                h.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                h.image.setAlpha(1f);
                h.selectedIcon.setVisibility(View.GONE);
            }

            return view;
        }
    }


}
