/*
 * Requests Android runtime permissions on behalf of an Activity, support Fragment or platform
 * Fragment held as the host. requestPermissions reports an already granted set straight to the
 * listener; otherwise it stores the listener in a map under the request code, optionally shows an
 * OK/Cancel dialog with the message, and asks the host to request. The host must pass its
 * permission result to handleRequestPermissionsResult, which finds the stored entry by request
 * code and calls doAfterGrand or doAfterDenied with the stored permission array.
 */
package net.selderix.mcxd.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.KeyValue;

/**
 * Helper class for requesting runtime permissions.
 */
@Deprecated
public class PermissionHelper {

    /**
     * Request code used by the overload of requestPermissions that takes none.
     */
    public static final int REQUEST_PERMISSION_CODE = 1000;

    /**
     * Host object, checked in the constructor to be one of the three supported host types.
     */
    private Object mContext;

    /**
     * Maps a request code to the requested permissions and their listener; created on the first
     * request that is not already granted, and a later request with the same code replaces the
     * entry.
     */
    private Map<Integer, KeyValue<String[], PermissionListener>> map;

    public PermissionHelper(@NonNull Object o) {
        checkCallingObjectSuitability(o);
        this.mContext = o;
    }

    private void checkCallingObjectSuitability(@Nullable Object object) {
        if (object == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }

        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;
        boolean isAppFragment = object instanceof android.app.Fragment;

        // A null host raises NullPointerException and any other unsupported type
        // IllegalArgumentException; since isNeedRequest returns true, platform Fragments pass.
        if (!(isSupportFragment || isActivity || (isAppFragment && PermissionHelper.isNeedRequest()))) {
            if (isAppFragment) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void executePermissionsRequest(@NonNull Object object, @NonNull String[] perms,
                                           int requestCode) {
        // Dispatches to the host's own request method so the result arrives in that host's
        // callback; hosts of another type are ignored.
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    @TargetApi(11)
    private static Activity getActivity(@NonNull Object object) {
        if (object instanceof Activity) {
            return ((Activity) object);
        } else if (object instanceof Fragment) {
            // A Fragment not attached to an Activity yields null here.
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        } else {
            return null;
        }
    }

    private KeyValue<String[], PermissionListener> getPermissionKeyValue(int requestCode) {
        // Null when no request has stored an entry yet or none was stored under this code.
        if (map != null) {
            return map.get(requestCode);
        }
        return null;
    }

    /**
     * Check if the calling context has a set of permissions.
     *
     * @param context     caller context.
     * @param permissions list of permissions.
     * @return true if all permissions are already granted, false if at least one
     * permission is not yet granted.
     */
    public static boolean hasPermissions(@NonNull Object context, @NonNull String... permissions) {
        // An empty permission list returns true because the loop never runs.
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(context), perm) != PackageManager
                    .PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNeedRequest() {
        return true;

    }

    /**
     * Android 11 的读写文件的权限有特别的改变
     */
    private boolean requestExternalStorage(Context context) {
        boolean hasOne = false;
        // Below Android 11 nothing happens and false is returned; true means only that the
        // all-files-access settings screen was opened, not that access was granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // 适配Android 11
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);

                context.startActivity(intent);
                hasOne = true;

            }
        }
        return hasOne;
    }

    /**
     * Check if a calling context shows a rationale UI to the user given a permission.
     *
     * @param host       caller context.
     * @param perm permissions.
     * @return true if we need to show permission rationale for the permission.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRequestPermissionRationale(@NonNull Object host,
                                                                @NonNull String perm) {
        if (host instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host,
                    perm);
        } else if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        } else if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).shouldShowRequestPermissionRationale(perm);
        } else {
            // Unknown host types never show a rationale.
            return false;
        }
    }

    public void handleRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {

        KeyValue<String[], PermissionListener> kv = getPermissionKeyValue(requestCode);
        // Requests made with a null listener store no entry, so their results are dropped here.
        if (kv == null || kv.value == null) {
            return;
        }
        // One denial makes the whole set denied. An empty result array (an interrupted request)
        // is reported as denied.
        boolean isAgreed = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (PackageManager.PERMISSION_GRANTED != grantResult) {
                isAgreed = false;
                break;
            }
        }
        if (isAgreed) {
            // The listener receives the stored permission array, not the permissions argument of
            // this callback.
            kv.value.doAfterGrand(kv.key);
        } else {
            kv.value.doAfterDenied(kv.key);
        }
    }

    public void requestPermissions(@NonNull CharSequence message, @Nullable PermissionListener listener, @NonNull String... permission) {
        requestPermissions(message, REQUEST_PERMISSION_CODE, listener, permission);
    }

    public void showMessageOKCancel(CharSequence message, DialogInterface.OnClickListener okListener) {
        // Pressing Cancel only closes the dialog: no request is made, so the stored listener is
        // never called for that request.
        new AlertDialog.Builder(getActivity(mContext))
                .setMessage(message)
                .setPositiveButton(R.string.public_OK, okListener)
                .setNegativeButton(R.string.public_cancel, null)
                .create()
                .show();
    }

    public void requestPermissions(@NonNull CharSequence message, int requestCode, @Nullable PermissionListener listener, @NonNull String... permissions) {
        // An already granted set calls doAfterGrand at once and stores nothing.
        if (PermissionHelper.hasPermissions(mContext, permissions)) {
            if (listener != null)
                listener.doAfterGrand(permissions);
        } else {
            if (map == null) {
                map = new HashMap<>();
            }
            // The entry is stored before the request so handleRequestPermissionsResult can find it
            // when the result arrives.
            if (listener != null) {
                KeyValue<String[], PermissionListener> kv = new KeyValue<>(permissions, listener);
                map.put(requestCode, kv);
            }

            // An empty message skips the dialog and requests at once; message must not be null
            // since toString is called on it.
            if (!message.toString().isEmpty()) {
                showMessageOKCancel(message, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.this.executePermissionsRequest(mContext, permissions,
                                requestCode);
                    }
                });
            } else {
                PermissionHelper.this.executePermissionsRequest(mContext, permissions,
                        requestCode);
            }
        }

    }

    /**
     * Callbacks for a request; both receive the permission array that was passed to
     * requestPermissions.
     */
    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }
}
