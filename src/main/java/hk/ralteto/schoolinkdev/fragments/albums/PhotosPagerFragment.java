/*
 * Full-screen swipeable viewer for a photo list, which starts at currentIndex; the caller sets
 * both before pushing the fragment. onPageSelected keeps currentIndex and the caption under the
 * pager in step with the visible page. The index and the list are saved to the instance state so a
 * recreated fragment can restore them. When the customer info enables social sharing, a menu item
 * loads the current full-size image and passes the bitmap to SaveImageTask. That task writes the
 * image to the cache directory and opens a share chooser through a FileProvider URI.
 */
package hk.ralteto.schoolinkdev.fragments.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import uk.co.senab.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseFragment;
import hk.ralteto.schoolinkdev.base.BaseTask;
import hk.ralteto.schoolinkdev.helpers.CloudFrontHelper;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.CustomerInfo;
import hk.ralteto.schoolinkdev.models.media.Photos;
import hk.ralteto.schoolinkdev.ui.HackyViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhotosPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Starts empty; it is replaced by the caller or by the restored instance state.
     */
    public ArrayList<Photos> photos = new ArrayList<>();
    public DisplayImageOptions imageOptions;
    public int currentIndex;
    public TextView descriptionView;
    public ViewPager viewPager;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public CustomerInfo customerInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be read before the menu is built, because onCreateOptionsMenu checks socialSharing.
        customerInfo = application.getCustomerInfo();

        // Switches the window to fullscreen; PhotosGridFragment.onResume reverses these flags.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On recreation the saved index and list replace the values the caller set; Photos must be
        // Parcelable for this.
        if (savedInstanceState != null) {
            this.currentIndex = savedInstanceState.getInt("currentIndex");
            this.photos = savedInstanceState.getParcelableArrayList("photoList");
        }

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true);
        this.imageOptions = builder.build();

        // Requires a non-empty list and an in-range currentIndex.
        descriptionView.setText(photos.get(currentIndex).description);
        if (customerInfo.socialSharing)
            setHasOptionsMenu(true);

        SamplePagerAdapter adapter = new SamplePagerAdapter(getActivity(), photos, imageOptions);
        viewPager.setAdapter(adapter);
        // The start page is selected after the adapter is attached, and the listener is added only
        // afterwards.
        viewPager.setCurrentItem(this.currentIndex);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (customerInfo.socialSharing) {
            inflater.inflate(R.menu.message_share, menu);
            // The first menu item is taken as the share item. Its icon is mutated before tinting
            // so the colour filter does not change the shared drawable used elsewhere.
            MenuItem messageShareItem = menu.getItem(0);
            Drawable icon = messageShareItem.getIcon();

            icon.mutate();
            icon.setColorFilter(UIHelpers.getTopBarTextColor(this.getContext()), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_photo_pager, null);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The handler does not check the item ID; it loads the full-size image of the current page
        // with the library's default size and options.
        Photos p = photos.get(currentIndex);
        imageLoader.loadImage(CloudFrontHelper.getUrl(getActivity(), p.imageFull), (ImageSize) null, (DisplayImageOptions) null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Save the loaded image and offer it for sharing
                BaseTask task = new SaveImageTask(loadedImage, getContext());
                // The save-and-share work runs on the task's own executor; loading failures and
                // cancellations do nothing.
                task.executor.execute(task);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, null);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeping currentIndex in sync means sharing and saved state both use the visible page;
        // the menu is then rebuilt.
        currentIndex = position;
        getActivity().supportInvalidateOptionsMenu();
        Photos p = photos.get(position);
        descriptionView.setText(p.description);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", this.currentIndex);
        outState.putParcelableArrayList("photoList", this.photos);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.descriptionView = view.findViewById(R.id.photoDescription);
        // The layout's pager must be a HackyViewPager for this cast to succeed.
        this.viewPager = (HackyViewPager) view.findViewById(R.id.view_pager);
    }

    /**
     * Builds one zoomable PhotoView per page, showing the full-size image.
     */
    public static class SamplePagerAdapter extends PagerAdapter {

        public ImageLoader imageLoader = ImageLoader.getInstance();
        public WeakReference<List<Photos>> photosRef;
        public WeakReference<Activity> activityRef;
        public WeakReference<DisplayImageOptions> optionsRef;


        public SamplePagerAdapter(Activity activity, List<Photos> photos, DisplayImageOptions options) {
            this.photosRef = new WeakReference<>(photos);
            this.activityRef = new WeakReference<>(activity);
            this.optionsRef = new WeakReference<>(options);
        }

        @Override
        public int getCount() {
            return photosRef.get().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PhotoView photoView = new PhotoView(container.getContext(), null);
            // Allows zooming up to ten times.
            photoView.setMaximumScale(10.0f);
            this.imageLoader.displayImage(CloudFrontHelper.getUrl(activityRef.get(), photosRef.get().get(position).imageFull), photoView, optionsRef.get());

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity.
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public static class SaveImageTask extends BaseTask {

        public WeakReference<Context> contextRef;
        public Bitmap bitmap;

        public SaveImageTask(Bitmap bitmap, Context c) {
            this.bitmap = bitmap;
            this.contextRef = new WeakReference<>(c);
        }

        @Override
        public void run() {
            try {
                // A fixed file name is used, so each share overwrites the previous image in the
                // cache directory.
                File file = new File(this.contextRef.get().getCacheDir(), "share-photo.jpg");
                if (file.exists()) {
                    file.delete();
                }

                try (FileOutputStream outputStream = new FileOutputStream(file)) {

                    // The bitmap is written as a JPEG at quality 100; try-with-resources closes
                    // the stream.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                    outputStream.flush();
                }


                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for the cache directory.
                final Uri contentURI = FileProvider.getUriForFile(
                        this.contextRef.get(),
                        this.contextRef.get().getPackageName() + ".provider",
                        file);

                // The chooser is started through the task's handler once the file has been
                // written.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SEND)
                                .putExtra(Intent.EXTRA_STREAM, contentURI)
                                .setType("image/jpeg"), null);
                        // NEW_TASK lets startActivity work even when the context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        contextRef.get().startActivity(intent);
                    }
                });

            } catch (IOException ee) {
                // An I/O failure is only logged, and no chooser is shown.
                ee.printStackTrace();
            }
        }
    }
}
