/*
 * Starts the camera or a content picker from the activity or fragment it was made with, and turns
 * the result into a local file for the listener. takePhoto or selectAlbum must be called first.
 * The host must then pass its onActivityResult arguments to handleOnActivityResult. The request
 * code picks the branch, and any other code is left alone.
 */
package net.selderix.mcxd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

import net.selderix.mcxd.bean.img.MultiImgResult;

/**
 * Takes a photo or picks one from the album for an activity or fragment, and hands the picture's
 * file to the listener when the result comes back (handleOnActivityResult).
 */
public class ImageSelectHelper {

    private static final int REQUEST_TAKE_PHOTO = 0x7101;
    private static final int REQUEST_SELECT_ALBUM = 0x7102;
    private static final String AUTHORITY = "net.selderix.mcxd.fileProvider";

    private final Activity activity;
    private final Fragment fragment;
    private HandleImageListener handleImgListener;
    /**
     * Set by takePhoto and read when its result arrives; a helper made afresh in between sees null
     * and reports a failure.
     */
    private File photoFile;

    public ImageSelectHelper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ImageSelectHelper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void setOnHandleImageListener(HandleImageListener listener) {
        this.handleImgListener = listener;
    }

    public HandleImageListener getHandleImgListener() {
        return handleImgListener;
    }

    public void takePhoto() {
        Context context = context();
        // The camera writes straight into this cache file through the content URI given as
        // EXTRA_OUTPUT, with a write grant for the camera app.
        photoFile = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, AUTHORITY, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_TAKE_PHOTO);
    }

    public void selectAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_SELECT_ALBUM);
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (handleImgListener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // Only cancels of this helper's own requests reach the listener.
            if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_SELECT_ALBUM) {
                handleImgListener.onActionCancel();
            }
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (photoFile != null && photoFile.exists()) {
                handleImgListener.handleTakePhoto(photoFile);
            } else {
                // Called with an empty message when the camera returned OK but left no file.
                handleImgListener.onFailedMessage("");
            }
        } else if (requestCode == REQUEST_SELECT_ALBUM) {
            Uri uri = data == null ? null : data.getData();
            // The picked content is copied into the cache, so the listener always gets a file, not
            // a URI; a null URI or a failed copy gives the failure callback.
            String path = uri == null ? null : FileUtil.copyUriToTempFile(context(), uri);
            if (TextUtils.isEmpty(path)) {
                handleImgListener.onFailedMessage("");
            } else {
                handleImgListener.handleSelectAlbum(new File(path));
            }
        }
    }

    private Context context() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return activity != null ? activity : fragment.requireContext();
    }

    private void start(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            // Started through the fragment, so the result comes to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /** What happens with the picture; each step may be overridden. */
    public abstract static class HandleImageListener {
        public void handleSelectAlbum(File imageFile) {
        }

        public void handleTakePhoto(File imageFile) {
        }

        public void onFailedMessage(String message) {
        }

        /** The camera or the album was left without a picture. */
        public void onActionCancel() {
        }

        /** The multi-picture mode was chosen; the caller opens it. */
        public void onMultiImgClick() {
        }

        public void onMultiImgHandleFinish(MultiImgResult result) {
        }
    }
}
