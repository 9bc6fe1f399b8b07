/*
 * Offers a three-item menu of picture sources and routes the choice to an image helper:
 * multi-image mode, camera or album. The camera and album actions first ask for a runtime
 * permission, with an explanatory reason string. The helper's action runs only once that
 * permission is granted. Callers construct it with a helper and then call show(); hide() dismisses
 * it.
 */
package net.selderix.mcxd.ui.dialog;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import net.selderix.mcxd.R;
import net.selderix.mcxd.util.ImageSelectHelper;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.RxPermissionUtil;

public class ChoosePhotoDialog {
    /**
     * Stays null when no helper is given, which turns show() and hide() into no-ops.
     */
    private AlertDialog dialog;
    private Context mContext;

    public ChoosePhotoDialog(final Context mContext, final ImageSelectHelper helper) {
        this.mContext = mContext;
        if (helper == null) {
            return;
        }
        // The order of the items fixes the indices used in the switch: 0 is multi-photo mode, 1 is
        // camera and 2 is album selection.
        dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.public_choose_picture)
                .setItems(new CharSequence[]{this.mContext.getResources().getString(R.string.Product_multi_photo_mode),
                                this.mContext.getResources().getString(R.string.public_camera),
                                this.mContext.getResources().getString(R.string.public_album_select)},
                        new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 2:
                                    String readStorage = mContext.getString(R.string.public_permission_storage);
                                    // Album selection waits for the storage write permission; once
                                    // it is granted, the helper opens the album.
                                    RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, readStorage, new PermissionAskListener() {
                                        @Override
                                        public void doAfterGrand(@NonNull String... permission) {
                                            helper.selectAlbum();
                                        }

                                        @Override
                                        public void doAfterDenied(@NonNull String... permission) {

                                        }
                                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    break;
                                case 1:
                                    String openCamera = mContext.getString(R.string.public_permission_camera);
                                    // The camera opens only after the camera permission is
                                    // granted.
                                    RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, openCamera, new PermissionAskListener() {
                                        @Override
                                        public void doAfterGrand(@NonNull String... permission) {
                                            helper.takePhoto();
                                        }

                                        @Override
                                        public void doAfterDenied(@NonNull String... permission) {
                                        }
                                    }, Manifest.permission.CAMERA);
                                    break;
                                case 0:
                                    // Multi-image mode asks for no permission and goes straight to
                                    // the helper's image listener.
                                    helper.getHandleImgListener().onMultiImgClick();
                                    break;
                                default:
                            }
                        }
                    }
                ).create();
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}
