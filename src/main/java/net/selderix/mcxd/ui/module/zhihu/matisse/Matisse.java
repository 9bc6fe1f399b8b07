package net.selderix.mcxd.ui.module.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo with the system camera into a file of the app, and reads the result back in
 * onActivityResult. The camera returns no data of its own when it writes to EXTRA_OUTPUT, so the
 * file of the last capture is kept here until its result has been read.
 */
public final class Matisse {
    private static File captureFile;

    private Matisse() {
    }

    public static void takePhoto(Activity activity, int requestCode) {
        Intent intent = captureIntent(activity);
        if (intent != null) activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhoto(Fragment fragment, int requestCode) {
        Intent intent = captureIntent(fragment.requireContext());
        if (intent != null) fragment.startActivityForResult(intent, requestCode);
    }

    private static Intent captureIntent(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), "Pictures");
        if (!dir.exists() && !dir.mkdirs()) return null;
        captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The photo just taken, as a list of one; empty when there is none.
     */
    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> result = new ArrayList<>();
        if (captureFile != null && captureFile.length() > 0) result.add(Uri.fromFile(captureFile));
        return result;
    }

    /**
     * The absolute paths matching obtainResult. Reading them ends the capture.
     */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> result = new ArrayList<>();
        if (captureFile != null && captureFile.length() > 0) result.add(captureFile.getAbsolutePath());
        captureFile = null;
        return result;
    }
}
