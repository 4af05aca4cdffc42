/*
 * Adds a share action to a full-screen chat photo viewer. When the share menu item is picked, the
 * image at the inherited imageUrl is loaded through Universal Image Loader. On success, a
 * SaveImageTask writes the bitmap as a JPEG into the app cache directory under imageName, turns
 * the file into a content URI through FileProvider, and posts a share chooser through its handler.
 * The only state the fragment hands to the task is the image name read from the arguments; the
 * task holds its context, bitmap and name through weak references.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseTask;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ChatPhotoViewFragment extends PhotoViewFragment {

    /**
     * Process-wide Universal Image Loader instance, the same object every
     * ImageLoader.getInstance() caller gets.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public String imageName;

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment must be created with an arguments Bundle holding "imageName"; that name
        // becomes the cache file name, so sharing two images with the same name reuses one file.
        imageName = getArguments().getString("imageName");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.message_share, menu);

        // getItem(0) is the first item of the whole menu, so this tints the share icon only while
        // the base class adds nothing ahead of it.
        Drawable archiveDrawable = menu.getItem(0).getIcon();
        // mutate() gives this drawable its own state, so the colour filter does not spread to
        // other uses of the same icon resource.
        archiveDrawable.mutate();
        archiveDrawable.setColorFilter(UIHelpers.getTopBarTextColor(getContext()), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be set for onCreateOptionsMenu to be called and the share item to appear.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() != R.id.menu_item_share) return super.onOptionsItemSelected(item);
        // Loading is asynchronous with default size and options; the trailing null is the progress
        // listener, and the method returns before anything is saved.
        imageLoader
                .loadImage(imageUrl, (ImageSize) null, (DisplayImageOptions) null,
            new ImageLoadingListener() {
            @Override
            public void onLoadingComplete (String imageURI, View view, Bitmap loadedImage) {
                SaveImageTask task = new SaveImageTask(getActivity(), loadedImage, imageName);
                // The file write is handed to BaseTask's executor instead of running inside the
                // loader callback.
                task.executor.execute(task);
            }

            @Override
            public void onLoadingStarted(String imageURI, View view) { }

            @Override
            public void onLoadingFailed (String imageURI, View view, FailReason reason) { }

            @Override
            public void onLoadingCancelled(String imageURI, View view) {

            }
        }, null);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static class SaveImageTask extends BaseTask {
        public WeakReference<Context> context;
        public WeakReference<Bitmap> bitmap;
        public WeakReference<String> fileName;

        public SaveImageTask (Context baseContext, Bitmap b, String name) {
            bitmap = new WeakReference<>(b);
            context = new WeakReference<>(baseContext);
            fileName = new WeakReference<>(name);
        }

        @Override
        public void run () {
            try {
                // A cleared context or a null name or bitmap throws NullPointerException here or
                // below, which the final catch absorbs, ending the share silently.
                File file = new File(context.get().getCacheDir(), fileName.get());

                if (file.exists()) {
                    file.delete();
                }

                try (FileOutputStream op = new FileOutputStream(file)) {
                    // Quality 100 JPEG; try-with-resources closes the stream even if compress
                    // throws.
                    bitmap.get().compress(Bitmap.CompressFormat.JPEG, 100, op);
                    op.flush();
                }

                // The authority is the package name plus ".provider"; getUriForFile throws
                // IllegalArgumentException unless a matching FileProvider covers the cache
                // directory.
                final Uri uri = FileProvider.getUriForFile(context.get(), context.get().getPackageName() + ".provider", file);

                handler.post(new Runnable() {
                    @Override
                    public void run () {
                        // A null chooser title leaves the system default; the receiving app reads
                        // the image through EXTRA_STREAM.
                        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).setType("image/jpeg"), null);

                        // NEW_TASK lets startActivity work whatever Context the weak reference
                        // holds, not only an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.get().startActivity(intent);
                    }
                });
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
