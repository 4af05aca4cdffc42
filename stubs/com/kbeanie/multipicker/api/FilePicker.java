package com.kbeanie.multipicker.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.exceptions.PickerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in (see Picker): documents. */
public class FilePicker extends Picker {
    private FilePickerCallback callback;

    public FilePicker(Fragment fragment) {
        super(fragment);
    }

    public void setFilePickerCallback(FilePickerCallback callback) {
        this.callback = callback;
    }

    public void pickFile() throws PickerException {
        try {
            fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), PICK_FILE);
        } catch (ActivityNotFoundException e) {
            throw new PickerException("no document app");
        }
    }

    /**
     * Copies every chosen item on the calling thread before the callback is posted, unlike the
     * library, which processes the result on a background thread.
     */
    public void submit(Intent data) {
        final List<ChosenFile> files = new ArrayList<>();
        try {
            for (Uri uri : uris(data)) files.add(new ChosenFile(copyToCache(uri)));
            onMain(() -> callback.onFilesChosen(files));
        } catch (IOException e) {
            onMain(() -> callback.onError(e.getMessage()));
        }
    }
}
