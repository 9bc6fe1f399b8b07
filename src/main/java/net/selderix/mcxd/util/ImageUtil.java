/*
 * Builds the image dialogs for a screen and turns each choice into an action that waits for a
 * permission. Camera and storage choices first go through RxPermissionUtil with a reason string.
 * Only after permission is granted do they call the ImageSelectHelper to take a photo or pick from
 * the album, hand a URL to a SaveImageListener, or start an ImgDonwloads download that reports
 * back with toasts. A denied permission does nothing. Delete and multi-photo mode are passed back
 * to the caller through ImageItemClickListener and the helper's handle-image listener.
 */
package net.selderix.mcxd.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solriro.zennelia.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;

public class ImageUtil {
    /**
     * Shared instance, created on first use; the class has no other fields, so every caller gets
     * the same stateless object.
     */
    private static ImageUtil instance;

    public static ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    /**
     * Callback the dialogs use for their delete option; the option does nothing when no listener
     * is passed.
     */
    public interface ImageItemClickListener {
        void delete();
    }

    /**
     * Requests storage write permission. Once it is granted, the caller's listener saves the URL,
     * or with no listener the image is downloaded here. On denial nothing happens and no callback
     * fires.
     */
    private void saveImage(Context context, String url, SaveImageListener listener) {
        String string = context.getString(R.string.public_permission_storage);
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(context, string, new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... strings) {
                // A listener passed by the caller replaces the built-in download completely, so
                // the success and failure toasts only appear when listener is null.
                if (listener != null) {
                    listener.saveImage(url);
                } else {
                    saveImage(context, url);
                }
            }

            @Override
            public void doAfterDenied(@NonNull String... strings) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The helper only starts a capture after camera permission is granted; a denial ends quietly.
     */
    private void toCamera(Context context, ImageSelectHelper helper) {
        String string = context.getString(R.string.public_permission_camera);
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(context, string, new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... strings) {
                helper.takePhoto();
            }

            @Override
            public void doAfterDenied(@NonNull String... strings) {

            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Album picking asks for the same storage write permission that saving uses, and on denial it
     * also does nothing.
     */
    private void toMatisse(Context context, ImageSelectHelper helper) {
        String string = context.getString(R.string.public_permission_storage);
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(context, string, new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... strings) {
                helper.selectAlbum();
            }

            @Override
            public void doAfterDenied(@NonNull String... strings) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Shows the choice dialog for a single image slot. When imgFile exists, the items are take
     * photo, album, view and delete (indices 0 to 3); otherwise only the first two appear. The
     * view and delete cases can therefore only be reached with a file that is non-null and exists.
     */
    public void feedImageClick(Context context, File imgFile, ImageSelectHelper helper, ImageItemClickListener listener) {

        final CharSequence[] items;
        if (imgFile != null && imgFile.exists()) {
            items = new CharSequence[]{context.getString(R.string.public_takePhoto),
                    context.getString(R.string.public_fromAlbum),
                    context.getString(R.string.public_lookOver),
                    context.getString(R.string.Option_detail_delete)};
        } else {
            items = new CharSequence[]{context.getString(R.string.public_takePhoto),
                    context.getString(R.string.public_fromAlbum)};
        }

        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            toCamera(context, helper);
                            break;
                        case 1:
                            toMatisse(context, helper);
                            break;
                        case 2:
                            // The image browser is given a one-element list holding this file's
                            // local path.
                            List<String> strings = new ArrayList<>();
                            strings.add(imgFile.getPath());
                            FlutterJumpHelper.jumpImageBrowser(context, strings, "", 0);
                            break;
                        case 3:
                            if (listener != null) {
                                listener.delete();
                            }
                            break;
                        default:
                            break;
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }

    /**
     * Overload without a listener, so a chosen save downloads the image itself and shows a toast.
     */
    public void longClick(Context context, String url) {
        longClick(context, url, null);
    }

    /**
     * Saves each URL in order. Each call makes its own permission request, so three URLs lead to
     * three requests and three downloads. An empty list returns at once; a null list throws on the
     * isEmpty check.
     */
    public void saveImageListNoChoose(Context context, List<String> urlList, SaveImageListener listener) {
        if (urlList.isEmpty()) {
            return;
        }
        for (String url : urlList) {
            saveImageNoChoose(context, url, listener);
        }

    }

    /**
     * A null or empty URL is ignored. Any other URL is passed through Util.getFixedImageUri, and
     * the string form of the result is what gets saved.
     */
    public void saveImageNoChoose(Context context, String url, SaveImageListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        saveImage(context, Util.getFixedImageUri(url, false).toString(), listener);

    }


    /**
     * Offers one item, save image, for the image at url; an empty url shows no dialog at all.
     */
    public void longClick(Context context, String url, SaveImageListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final CharSequence[] items;
        items = new CharSequence[]{context.getString(R.string.public_save_image)};

        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    // There is only one item, so which is not checked. The dialog closes once the
                    // save has been started, not once it has finished.
                    saveImageNoChoose(context, url, listener);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }

    /**
     * Built-in save path. Each call uses a new ImgDonwloads, so saves running at the same time do
     * not share download fields. Its callbacks arrive on the main thread, where the toasts are
     * shown.
     */
    private void saveImage(Context context, String url) {
        ImgDonwloads imgDonwloads = new ImgDonwloads();
        imgDonwloads.donwloadImg(context, url, new ImgDonwloads.OnImgDownloadAndUpdate() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort(context, R.string.public_save_image_success);
            }

            @Override
            public void onFailed() {
                ToastUtils.showShort(context, R.string.public_save_image_failed);
            }
        });

    }

    /**
     * Shows the dialog for a multi-image slot. An empty urlList gives three items: multi-photo
     * mode, take photo and album. A non-empty list adds save and delete as indices 3 and 4, so
     * those two can only fire when there are images.
     */
    public void longClick(Context context, List<String> urlList, ImageSelectHelper helper, ImageItemClickListener listener) {

        final CharSequence[] items;
        if (urlList.isEmpty()) {
            items = new CharSequence[]{context.getString(R.string.Product_multi_photo_mode),
                    context.getString(R.string.public_takePhoto),
                    context.getString(R.string.public_fromAlbum)};
        } else {
            items = new CharSequence[]{context.getString(R.string.Product_multi_photo_mode),
                    context.getString(R.string.public_takePhoto),
                    context.getString(R.string.public_fromAlbum),
                    context.getString(R.string.public_save_image),
                    context.getString(R.string.public_delete_image)};
        }

        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            // Multi-photo mode goes straight to the helper's handle-image
                            // listener, with no permission check.
                            helper.getHandleImgListener().onMultiImgClick();
                            break;
                        case 1:
                            toCamera(context, helper);
                            break;
                        case 2:
                            toMatisse(context, helper);
                            break;
                        case 3:
                            // Save-all asks for storage permission here, then again for each URL
                            // inside saveImageListNoChoose. That path gets a null listener, so
                            // each URL is downloaded by the built-in path.
                            String string = context.getString(R.string.public_permission_storage);
                            RxPermissionUtil.INSTANCE.requestPermissionWithReason(context, string, new PermissionAskListener() {
                                @Override
                                public void doAfterGrand(@NonNull String... strings) {

                                    saveImageListNoChoose(context, urlList, null);
                                }

                                @Override
                                public void doAfterDenied(@NonNull String... strings) {

                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            break;
                        // Delete is reported to the caller once for the whole list; removing
                        // images is up to the listener.
                        case 4:
                            if (listener != null) {
                                listener.delete();
                            }
                            break;
                        default:
                            break;
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }

    /**
     * Lets a caller take over saving: after permission is granted it receives the URL, and no
     * built-in download runs.
     */
    public interface SaveImageListener {
        void saveImage(String imgUrl);
    }
}
