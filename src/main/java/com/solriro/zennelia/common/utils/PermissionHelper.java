/*
 * Runs runtime permission requests for an Activity, a support Fragment or a platform Fragment, and
 * calls back once the user answers. The constructor validates the host. requestPermissions first
 * checks the current grants, then stores the listener in a map keyed by request code, may show a
 * rationale dialog, and finally asks the host to request. The host must forward its
 * onRequestPermissionsResult to handleRequestPermissionsResult, which finds the listener by the
 * same code and reports grant or denial for the whole requested set.
 */
package com.solriro.zennelia.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solriro.zennelia.common.R;
import com.solriro.zennelia.common.tuple.KeyValue;

import java.util.HashMap;
import java.util.Map;

public class PermissionHelper {

    /**
     * Created on the first request that is not already granted, with one entry per request code. A
     * second request with the same code replaces the earlier listener and permission list.
     */
    private Map<Integer, KeyValue<String[], PermissionListener>> map;

    /**
     * Default code used by the three-argument requestPermissions, so callers that rely on it share
     * one map slot.
     */
    public static final int REQUEST_PERMISSION_CODE = 1000;
    /**
     * The host passed to the constructor, kept as Object because it can be any of three unrelated
     * types; each platform call below dispatches on its runtime type.
     */
    private Object mContext;

    public PermissionHelper(@NonNull Object mContext) {
        checkCallingObjectSuitability(mContext);
        this.mContext = mContext;
    }

    /**
     * Throws NullPointerException for null and IllegalArgumentException for any other type, so an
     * unusable helper fails at construction rather than at the first request.
     */
    private void checkCallingObjectSuitability(@Nullable Object obj) {
        if (obj == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }

        boolean isActivity = obj instanceof Activity;
        boolean isSupportFragment = obj instanceof Fragment;
        boolean isAppFragment = obj instanceof android.app.Fragment;

        // isNeedRequest returns true, so a platform Fragment is accepted here along with the other
        // two hosts.
        if (isSupportFragment || isActivity || (isAppFragment && isNeedRequest())) {
            return;
        }

        if (isAppFragment && !isNeedRequest()) {
            throw new IllegalArgumentException(
                    "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
        }

        throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
    }

    /**
     * Resolves the host to its Activity for permission checks and dialogs; a Fragment not yet
     * attached gives null, as does any other type.
     */
    @TargetApi(11)
    private static Activity getActivity(@NonNull Object object) {
        if (object instanceof Activity) {
            return ((Activity) object);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        } else {
            return null;
        }
    }

    public static boolean isNeedRequest() {
        return true;
    }

    /**
     * 处理请求权限的响应结果
     */
    public void handleRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A code never used in a request, or one used with a null listener, finds nothing and the
        // result is ignored.
        KeyValue<String[], PermissionListener> keyValue = getPermissionKeyValue(requestCode);
        if (keyValue == null || keyValue.value == null) {
            return;
        }
        // An empty result array means the request was interrupted before the user answered, so it
        // is treated as a denial.
        if (grantResults.length == 0) {
            keyValue.value.doAfterDenied(keyValue.key);
            return;
        }
        // One refusal is enough: doAfterDenied gets the full requested list, not only the refused
        // entries. For example, CAMERA and RECORD_AUDIO with results GRANTED, DENIED reports both
        // names.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                keyValue.value.doAfterDenied(keyValue.key);
                return;
            }
        }
        // Reached only when every entry in grantResults is PERMISSION_GRANTED.
        keyValue.value.doAfterGrand(keyValue.key);
    }

    /**
     * 申请权限操作
     */
    @TargetApi(23)
    private void executePermissionsRequest(@NonNull Object object, @NonNull String[] perms, int requestCode) {
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    /**
     * True when the system suggests explaining the permission before asking again; unknown host
     * types give false.
     */
    @TargetApi(23)
    private static boolean shouldShowRequestPermissionRationale(@NonNull Object object, @NonNull String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else {
            return false;
        }
    }

    /**
     * 检查是否已经授予权限
     */
    public static boolean hasPermissions(@NonNull Object object, @NonNull String... perms) {
        // Stops at the first permission not granted; an empty permission list returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(getActivity(object), perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限
     */
    public void requestPermissions(@NonNull CharSequence rationale, @Nullable PermissionListener listener, @NonNull String... permissions) {
        requestPermissions(rationale, REQUEST_PERMISSION_CODE, listener, permissions);
    }

    /**
     * 申请权限
     */
    public void requestPermissions(@NonNull CharSequence rationale, int requestCode, @Nullable PermissionListener listener, @NonNull String... permissions) {
        //已经有权限,直接返回
        if (hasPermissions(mContext, permissions)) {
            // When everything is already granted, the listener is called at once and nothing is
            // stored or requested.
            if (listener != null) {
                listener.doAfterGrand(permissions);
            }
            return;
        }

        if (map == null) {
            map = new HashMap<>();
        }

        // A null listener is not stored, so handleRequestPermissionsResult later finds no entry
        // and drops the result.
        if (listener != null) {
            KeyValue<String[], PermissionListener> keyValue = new KeyValue<>(permissions, listener);
            map.put(requestCode, keyValue);
        }

        //检查是否需要弹出 rationale
        boolean rationaleFlag = false;
        // If any single permission needs a rationale, the dialog is shown for the whole request.
        for (String perm : permissions) {
            rationaleFlag = (rationaleFlag || shouldShowRequestPermissionRationale(mContext, perm));
        }

        if (rationaleFlag) {
            // The request is sent only from the OK button. Cancel just closes the dialog, and the
            // stored listener then gets no callback for this request.
            showMessageOKCancel(rationale, (dialogInterface, i) -> executePermissionsRequest(mContext, permissions, requestCode));
        } else {
            executePermissionsRequest(mContext, permissions, requestCode);
        }
    }

    public void showMessageOKCancel(final CharSequence rationale, DialogInterface.OnClickListener onClickListener) {
        // Built on the host's Activity, so a Fragment host must be attached whenever a rationale
        // is shown.
        new AlertDialog.Builder(getActivity(mContext))
                .setMessage(rationale)
                .setPositiveButton(R.string.public_OK, onClickListener)
                .setNegativeButton(R.string.public_cancel, null)
                .create()
                .show();
    }

    /**
     * 根据请求时传入的 requestCode, 获取对应的 KeyValue
     *
     * @param requestCode 请求的请求码
     * @return 请求码对应的 KeyValue
     */
    private KeyValue<String[], PermissionListener> getPermissionKeyValue(int requestCode) {
        // Null until the first stored request, so lookups before then return null.
        if (map != null){
            return map.get(requestCode);
        }
        return null;
    }

    /**
     * Receives the outcome of a request; both callbacks get the same permission array that was
     * passed to requestPermissions.
     */
    public interface PermissionListener {

        /**
         * 所有权限都被授权的回调
         * @param allGrantedPermissions 申请的所有权限都已经授权了
         */
        void doAfterGrand(String... allGrantedPermissions);

        /**
         * 权限被拒绝的回调
         * @param deniedPermission 被拒绝的权限列表
         */
        void doAfterDenied(String... deniedPermission);

    }

}
