/*
 * An image loading listener that fades an image in only the first time its URI completes loading
 * in this process.
 */
package hk.ralteto.schoolinkdev.helpers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Fades an image in the first time its URI is shown. */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
    /**
     * Static and synchronized, shared by every listener and loader thread; add returns false for a
     * URI already seen, so later loads skip the 500 ms fade.
     */
    private static final Set<String> displayed = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view instanceof ImageView && displayed.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view, 500);
        }
    }
}
