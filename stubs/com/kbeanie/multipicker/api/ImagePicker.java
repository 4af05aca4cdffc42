package com.kbeanie.multipicker.api;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in (see Picker): an image from the gallery. */
public class ImagePicker extends Picker {
    private ImagePickerCallback callback;

    public ImagePicker(Fragment fragment) {
        super(fragment);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void pickImage() {
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_DEVICE);
    }

    /**
     * Copies on the calling thread, unlike the library, which processes the result on a background
     * thread.
     */
    public void submit(Intent data) {
        final List<ChosenImage> images = new ArrayList<>();
        try {
            for (Uri uri : uris(data)) images.add(new ChosenImage(copyToCache(uri)));
            onMain(() -> callback.onImagesChosen(images));
        } catch (IOException e) {
            onMain(() -> callback.onError(e.getMessage()));
        }
    }
}
