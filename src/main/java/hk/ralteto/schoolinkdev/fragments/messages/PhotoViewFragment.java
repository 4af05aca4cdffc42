/*
 * Shows one image in a PhotoView, zoomable up to ten times, loaded through the shared ImageLoader
 * instance.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import hk.ralteto.schoolinkdev.base.BaseFragment;

import uk.co.senab.photoview.PhotoView;

/** A photo, full screen and zoomable: imageUrl, or argument "imageUrl". */
public class PhotoViewFragment extends BaseFragment {
    public String imageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A URL set on the field before the view is made wins over the argument; with neither,
        // imageUrl stays null.
        if (imageUrl == null && getArguments() != null) imageUrl = getArguments().getString("imageUrl");
        PhotoView photo = new PhotoView(getContext(), null);
        photo.setMaximumScale(10);
        ImageLoader.getInstance().displayImage(imageUrl, photo);
        return photo;
    }
}
