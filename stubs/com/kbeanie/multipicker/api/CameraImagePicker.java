package com.kbeanie.multipicker.api;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.exceptions.PickerException;

import java.io.File;
import java.util.Collections;

/** Stand-in (see Picker): a photo from the camera, written to a file in the app's cache. */
public class CameraImagePicker extends Picker {
    private ImagePickerCallback callback;
    private String path;

    public CameraImagePicker(Fragment fragment) {
        super(fragment);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** The file of a capture started before the fragment was recreated. */
    public void reinitialize(String path) {
        this.path = path;
    }

    /** Starts the camera; the path its photo will have. */
    public String pickImage() throws PickerException {
        File photo = new File(context().getCacheDir(), "camera-" + System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context(), context().getPackageName() + ".provider", photo))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (capture.resolveActivity(context().getPackageManager()) == null) throw new PickerException("no camera app");
        path = photo.getAbsolutePath();
        fragment.startActivityForResult(capture, PICK_IMAGE_CAMERA);
        return path;
    }

    /**
     * Reports only the photo's path: no size, orientation or thumbnail is worked out, whereas the
     * library does this before calling back.
     */
    public void submit(Intent data) {
        if (path == null || !new File(path).exists()) {
            onMain(() -> callback.onError("no photo taken"));
        } else {
            onMain(() -> callback.onImagesChosen(Collections.singletonList(new ChosenImage(path))));
        }
    }
}
