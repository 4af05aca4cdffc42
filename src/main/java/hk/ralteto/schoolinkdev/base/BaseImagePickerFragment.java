/*
 * Base fragment for screens that take a photo with the camera, pick an image from the gallery, or
 * pick a file, using the multipicker library; a picked image is reported to the subclass through
 * onGetImage. pickCameraImage, pickImage and pickFile each build a fresh picker with this fragment
 * as its callback and start it. The result comes back in onActivityResult, which routes it by
 * request code to the matching picker and rebuilds that picker if its field is null. Permission
 * requests go through launchers that call the pick method again once permission is granted.
 * filePath is saved and restored across recreation so that a rebuilt camera picker can find the
 * photo.
 */
package hk.ralteto.schoolinkdev.base;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.exceptions.PickerException;

import hk.ralteto.schoolinkdev.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImagePickerFragment extends BaseFragment implements ImagePickerCallback, FilePickerCallback {

    /**
     * The camera's output path set by pickCameraImage, later replaced by the chosen image's
     * original path; it is saved under "pickerPath".
     */
    public String filePath;
    public ImagePicker imagePicker;
    public CameraImagePicker cameraImagePicker;
    public FilePicker filePicker;

    /**
     * Receives the original path of the first chosen image.
     */
    public abstract void onGetImage(String filePath);


    /**
     * The launchers are registered in field initializers, which run while the fragment is
     * constructed and so before it is created, as registerForActivityResult requires. Each
     * launcher retries its pick method when permission is granted and does nothing when it is
     * denied.
     */
    public final ActivityResultLauncher<String> pickImagePermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    pickImage();
                }
            });

    public final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    pickCameraImage();
                }
            });

    public final ActivityResultLauncher<String> filePermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    pickFile();
                }
            });

    /**
     * Returns true when camera permission is already held. Otherwise it starts the request and
     * returns false, and the launcher calls pickCameraImage again if the user grants permission.
     */
    private boolean checkCameraPermission() {
        // Check if Permission has been granted,
        boolean granted = ContextCompat.checkSelfPermission(getActivity(), permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            cameraPermissionLauncher.launch(permission.CAMERA);
        }
        return granted;
    }

    private boolean checkStoragePermission() {
        // Check if Permission has been granted,
        boolean granted = ContextCompat.checkSelfPermission(getActivity(), permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            pickImagePermissionLauncher.launch(permission.WRITE_EXTERNAL_STORAGE);
        }
        return granted;
    }

    /**
     * Follows the same pattern for read storage permission; a grant leads to pickImage through
     * pickImagePermissionLauncher.
     */
    public boolean checkReadExternalStoragePermission() {
        // Check if Permission has been granted,
        boolean granted = ContextCompat.checkSelfPermission(getActivity(), permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            pickImagePermissionLauncher.launch(permission.READ_EXTERNAL_STORAGE);
        }
        return granted;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the path saved in onSaveInstanceState, so a camera result that arrives after
        // recreation can still be matched to its photo file.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("pickerPath")) {
                filePath = savedInstanceState.getString("pickerPath");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Request codes used by the picker library
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                // The picker field is null when the fragment was recreated while the picker screen
                // was open, so a new picker is built before the result is submitted.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraImagePicker == null) {
                    cameraImagePicker = new CameraImagePicker(this);
                    cameraImagePicker.setImagePickerCallback(this);
                    // A rebuilt camera picker learns where the photo was written only from the
                    // restored filePath.
                    cameraImagePicker.reinitialize(filePath);
                }
                cameraImagePicker.submit(data);
            } else if (requestCode == Picker.PICK_FILE) {
                if (filePicker == null) {
                    filePicker = new FilePicker(this);
                    filePicker.setFilePickerCallback(this);
                }
                // The picker copies each chosen document into the cache and reports the copies to
                // onFilesChosen.
                filePicker.submit(data);
            }
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Only the first image is used; an empty list leaves filePath unchanged and calls nothing.
        if (images.size() > 0) {
            ChosenImage chosenImage = images.get(0);
            filePath = chosenImage.getOriginalPath();
            onGetImage(filePath);
        }
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("pickerPath", filePath);
        super.onSaveInstanceState(outState);
    }

    public void pickCameraImage() {
        if (checkCameraPermission()) {
            // The picker is built only after permission is confirmed; without permission the
            // method returns, and the launcher retries later.
            cameraImagePicker = new CameraImagePicker(this);
            cameraImagePicker.setCacheLocation(400);
            cameraImagePicker.setImagePickerCallback(this);
            cameraImagePicker.shouldGenerateMetadata(false);
            cameraImagePicker.shouldGenerateThumbnails(false);
            // Cleared first so that a failed pickImage leaves null instead of an earlier path.
            filePath = null;

            try {
                // The returned value is the path the camera will write to, which onActivityResult
                // needs later.
                filePath = cameraImagePicker.pickImage();
            } catch (PickerException ex) {
                ex.printStackTrace();
                onError(ex.getMessage());
            }
        }
    }

    /**
     * Unlike the camera path, this starts without any permission check.
     */
    public void pickFile() {
        filePicker = new FilePicker(this);
        filePicker.setCacheLocation(400);
        filePicker.setFilePickerCallback(this);
        try {
            filePicker.pickFile();
        } catch (PickerException ex) {
            ex.printStackTrace();
            onError(ex.getMessage());
        }
    }

    /**
     * Checks no permission itself; callers can go through checkReadExternalStoragePermission,
     * whose grant leads here.
     */
    public void pickImage() {
        imagePicker = new ImagePicker(this);
        imagePicker.setCacheLocation(400);
        imagePicker.setImagePickerCallback(this);
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.pickImage();
    }

    /**
     * Offers camera and gallery: index 0 goes to pickCameraImage, any other index goes to
     * pickImage, and cancelling calls onCancelPictureDialog.
     */
    public void showChoosePictureDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.album_thumbnail_button)
                .setItems(new String[]{getString(R.string.choose_image_camera),
                        getString(R.string.choose_image_gallery)}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        if (which == 0) {
                            pickCameraImage();
                        } else {
                            pickImage();
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelPictureDialog();
            }
        });
        builder.show();
    }

    /**
     * Hook run when the choice dialog is cancelled; it does nothing here, so a subclass overrides
     * it to react.
     */
    public void onCancelPictureDialog() {
    }

    @Override
    public void onFilesChosen(List<ChosenFile> files) {
    }
}
