/*
 * Checks and requests Android runtime permissions for a Flutter plugin. Two integer permission
 * types are mapped to manifest permission names (0 to the two external-storage permissions, 1 to
 * camera), and results come back as string status codes. RequestPermission calls
 * determinePermissionStatus first and answers through the delegate's result at once when the
 * status is "1". Otherwise it collects the type's declared manifest names and calls
 * ActivityCompat.requestPermissions, after storing its result map in delegate.requestResults.
 * Whether a permission was asked for before is kept in a private SharedPreferences file:
 * updatePermissionShouldShowStatus writes it, and the never-ask-again check reads it together with
 * shouldShowRequestPermissionRationale.
 */
package com.example.gm_utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.gm_utils.GmUtilsDeleagete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    /**
     * Name of the private preferences file; each key is a manifest permission name, and true means
     * it was requested before.
     */
    private static final String GENERIC_PREFERENCES = "GENERIC_PREFERENCES";

    // Marks every manifest permission of the given type as requested before.
    public static void updatePermissionShouldShowStatus(Activity activity, int permission) {
        if (activity == null) {
            return;
        }
        List<String> manifestNames = getManifestNames(activity, permission);
        if (manifestNames == null || manifestNames.isEmpty()) {
            return;
        }
        // Only names declared in the manifest are marked, because getManifestNames filters on the
        // manifest.
        for (String manifestName : manifestNames) {
            setRequestedPermission(activity, manifestName);
        }
    }

    /**
     * Maps a manifest name back to its type: either storage permission gives 0, camera gives 1,
     * and anything else gives -1. A null argument throws, because a switch on a String calls
     * hashCode.
     */
    public static int parseManifestName(String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return 0;
            case Manifest.permission.CAMERA:
                return 1;
            default:
                {
                    return -1;
                }
        }
    }

    /**
     * Returns false for any permission that setRequestedPermission has never written.
     */
    public static boolean getRequestedPermissionBefore(Context context, String permission) {
        return context
                .getSharedPreferences(GENERIC_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(permission, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    /**
     * Checks if a user has previously requested this permission but selected the
     * 'never ask again' check box on the dialog.
     *
     * @param permissionName a {@link String} representing the Android permission that we are
     *     checking previous requests for.
     */
    public static boolean neverAskAgainSelected(Activity activity, String permissionName) {
        // True only if the permission was recorded as requested and Android no longer asks for a
        // rationale. Example: after one ordinary denial the rationale is true, so the result is
        // false; after a denial with never-ask-again the rationale is false, so the result is
        // true. A permission never recorded gives false.
        final boolean prevShouldShowStatus = getRequestedPermissionBefore(activity, permissionName);
        final boolean currShouldShowStatus = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName);
        return prevShouldShowStatus && !currShouldShowStatus;
    }

    public static void setRequestedPermission(Context context, String permission) {
        SharedPreferences genPrefs = context.getSharedPreferences(GENERIC_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = genPrefs.edit();
        // apply writes to disk in the background, but later getBoolean calls in this process see
        // the new value at once.
        editor.putBoolean(permission, true);
        editor.apply();
    }


    /**
     * PERMISSION_DENIED gives "4" when never-ask-again is detected and "0" otherwise; every other
     * grant result gives "1". A null activity never counts as never-ask-again, so a denial then
     * gives "0".
     */
    public static String toPermissionStatus(Activity activity, String permission, int grantResult) {
        String status;

        if (grantResult == PackageManager.PERMISSION_DENIED) {
            status = !isNeverAskAgainSelected(activity, permission) ? "0" : "4";
        } else {
            status = "1";
        }

        return status;
    }

    public static void RequestPermission(Activity activity, Object permissionType, GmUtilsDeleagete delegate) {
        // permissionType must be a boxed Integer: any other type throws ClassCastException, and
        // null throws NullPointerException when unboxed.
        int type = (Integer) permissionType;

        // Keyed by permission type; it holds at most one entry, for this type.
        Map<Integer, String> result = new HashMap<>();

        // Status "1" (granted, or storage on Android 13+ when the app also targets 13+) answers at
        // once with {type: "1"}. Every other status, including "-1" for an unknown type, goes on
        // to the request path.
        String status = determinePermissionStatus(activity, type);

        // If permission is already granted or not needed for this OS version, return
        // set of granted permissions.
        if (status == "1") {
            if (!result.containsKey(type)) {
                result.put(type, status);
            }
            delegate.getResult().success(result);
            return;
        }

        List<String> manifestNames = getManifestNames(activity, type);
        ArrayList<String> permissionsToRequest = new ArrayList<>();

        // No declared manifest entries, which includes any unknown type, reports {type: "3"}
        // without showing a prompt.
        if (manifestNames == null || manifestNames.isEmpty()) {

            if (!result.containsKey(type)) {
                result.put(type, "3");
            }
        } else {
            permissionsToRequest.addAll(manifestNames);
        }

        if (permissionsToRequest.size() > 0) {
            // The map is stored on the delegate before prompting; on this path it is still empty,
            // because only the no-manifest branch writes to it.
            delegate.requestResults = result;
            // All of the type's declared names are requested in one dialog, and 24 is the request
            // code the permission-result callback receives.
            ActivityCompat.requestPermissions(
                    activity,
                    manifestNames.toArray(new String[0]),
                    24);
        } else {
            // Nothing to request, report the result to the Flutter side right away.
            delegate.getResult().success(result);
        }
    }

    // Determines the current permission status for the given permission type.
    public static String determinePermissionStatus(Activity activity, int permissionType) {
        String permissionStatus;
        String permissionName;

        switch (permissionType) {
            case 0: {
                // Type 0 reports "1" without any check when both the device and the app's target
                // SDK are at least API 33, so no prompt follows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    return "1";
                }
                // Only READ is checked for type 0, though the request path also asks for WRITE
                // when it is declared.
                permissionName = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            }
            case 1: {
                permissionName = Manifest.permission.CAMERA;
                break;
            }
            default: {
                return "-1";
            }
        }

        int permissionStatusCode = ContextCompat.checkSelfPermission(activity, permissionName);
        // Denied with no stored request gives "3"; denied after a stored request gives "4" if no
        // rationale is wanted any more, otherwise "0"; granted gives "1".
        if (permissionStatusCode == PackageManager.PERMISSION_DENIED) {

            if (getRequestedPermissionBefore(activity, permissionName)) {
                if (isNeverAskAgainSelected(activity, permissionName)) {
                    permissionStatus = "4";
                } else {
                    permissionStatus = "0";
                }
            } else {
                permissionStatus = "3";
            }
        } else if (permissionStatusCode == PackageManager.PERMISSION_GRANTED) {
            permissionStatus = "1";
        } else {
            // Any other code from checkSelfPermission is reported as "0".
            permissionStatus = "0";
        }

        return permissionStatus;
    }

    /**
     * Returns only the type's permissions that the manifest declares, READ before WRITE for
     * storage; an unknown type returns an empty list, never null.
     */
    public static List<String> getManifestNames(Context context, int permission) {
        ArrayList<String> manifestNames = new ArrayList<>();
        switch (permission) {
            case 0:
                {
                    // Passing in the list being built lets hasPermissionInManifest return early
                    // for a name already found, so no name is added twice.
                    if (hasPermissionInManifest(context, manifestNames, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        manifestNames.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (hasPermissionInManifest(context, manifestNames, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        manifestNames.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    break;
                }
            case 1:
                {
                    if (hasPermissionInManifest(context, manifestNames, Manifest.permission.CAMERA)) {
                        manifestNames.add(Manifest.permission.CAMERA);
                    }
                    break;
                }
            default:
                {
                    break;
                }
        }
        return manifestNames;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    /**
     * Checks if a user has previously requested this permission but selected the
     * 'never ask again' check box on the dialog.
     *
     * @param permissionName a {@link String} representing the Android permission that we are
     *     checking previous requests for.
     */
    public static boolean isNeverAskAgainSelected(Activity activity, String permissionName) {
        // A null activity counts as never-ask-again not selected.
        if (activity == null) {
            return false;
        } else {
            return neverAskAgainSelected(activity, permissionName);
        }
    }

    // This method reads the manifest data, and confirms that the manifest has an entry for
    // the permission which is passed into it.
    private static boolean hasPermissionInManifest(
            Context context, ArrayList<String> permissionsFound, String permissionName) {
        try {
            // If we have already found the permission previously, return with success.
            if (permissionsFound != null) {
                for (String permission : permissionsFound) {
                    if (permission.equals(permissionName)) {
                        return true;
                    }
                }
            }
            if (context == null) {
                Log.d(
                        "gm_utils.permissions",
                        "Unable to detect current Activity or App Context.");

                return false;
            }

            // GET_PERMISSIONS makes requestedPermissions hold the manifest's uses-permission
            // names.
            PackageInfo packageInfo =
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo == null) {
                // Could not load permissions list from manifest.
                Log.d(
                        "gm_utils.permissions",
                        "Unable to get Package info, will not be able to determine permissions to request.");
                return false;
            }
            // requestedPermissions is null when the manifest declares no permissions;
            // Arrays.asList then throws, the catch logs it, and the method returns false.
            String[] requestedPermissions = packageInfo.requestedPermissions;
            ArrayList<String> requestedPermissionsList =
                    new ArrayList<>(Arrays.asList(requestedPermissions));

            for (String requestedPermissionName : requestedPermissionsList) {
                if (requestedPermissionName.equals(permissionName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.d(
                    "gm_utils.permissions", "Unable to check manifest for permission: ", e);
        }
        return false;
    }
}
