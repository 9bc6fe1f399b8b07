/*
 * Requests runtime permissions through RxPermissions and delivers the result to the given
 * callback. When both the device and the app's targetSdkVersion are at API 33 or higher, storage
 * permissions are first swapped for media permissions.
 */
package com.solriro.alivideo.video.util

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions

object RxPermissionUtil {
    fun requestPermission(context: Context, onPermissionCallback: OnPermissionCallback<Boolean>, vararg permissions: String) {
        var permissions = permissions
        //如果应用的targetSdkVersion>=33,那么需要去申请新的权限
        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                // Example: [CAMERA, READ_EXTERNAL_STORAGE] becomes [CAMERA, READ_MEDIA_IMAGES,
                // READ_MEDIA_VIDEO, READ_MEDIA_AUDIO]; the three media permissions are added
                // whenever either storage permission was present.
                val tempList: MutableList<String> = permissions.toMutableList()
                if (tempList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    tempList.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                if (tempList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    tempList.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                tempList.add(Manifest.permission.READ_MEDIA_IMAGES)
                tempList.add(Manifest.permission.READ_MEDIA_VIDEO)
                tempList.add(Manifest.permission.READ_MEDIA_AUDIO)
                permissions = tempList.toTypedArray()
            }
        }
        // RxPermissions is built from a FragmentActivity, so any other Context, such as an
        // application context, throws instead of requesting.
        if (context is FragmentActivity) {
            RxPermissions(context).request(*permissions).subscribe(onPermissionCallback)
        } else {
            throw RuntimeException("RxPermissionUtil >> requestPermission >> context error")
        }
    }
}
