/*
 * Checks and requests Android runtime permissions, with extra handling for storage access on newer
 * API levels. requestPermissionWithReason is the main path: it may drop storage permissions and
 * open the all-files settings screen. Next it shows a reason dialog if a permission is missing,
 * then requests through RxPermissions and reports the result to a PermissionAskListener. mContext
 * is set by requestPermissionWithReason and isNeedRequestExternalStorage and read by
 * showMessageOKCancel, so one of them must run first, with an Activity as context.
 */
package net.selderix.mcxd.util

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import java.lang.ref.WeakReference

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.http.callback.OnPermissionCallback

object RxPermissionUtil {
    /**
     * Weak, so the held context can be collected; several reads use get()!!, which throws once it
     * is cleared.
     */
    private lateinit var mContext: WeakReference<Context>
    /**
     * Finds the host Activity of an Activity or of either kind of Fragment; any other object gives
     * null.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private fun getActivity(context: Any):Activity? {
        if (context is Activity) {
            return context
        }
        if (context is Fragment) {
            return context.activity
        }
        if (context is android.app.Fragment) {
            return context.activity
        }
        return null
    }

    /**
     * Only a FragmentActivity can request; any other context throws RuntimeException.
     */
    private fun requestPermission(
        context: Any,
        onPermissionCallback: OnPermissionCallback<Boolean>,
        vararg permission: String
    ) {
        when (context) {
            is FragmentActivity ->
                RxPermissions(context)
                .request(*permission).subscribe(onPermissionCallback)
            else -> {
                throw RuntimeException("RxPermissionUtil >> requestPermission >> context error")
            }
        }
    }


    /**
     * The !! calls throw if mContext was cleared or does not resolve to an Activity.
     */
    private fun showMessageOKCancel(message: CharSequence,
                                    okListener: DialogInterface.OnClickListener?) {
        getActivity(mContext.get()!!)!!.let {
            return  AlertDialog.Builder(it)
                .setMessage(message)
                .setPositiveButton(R.string.public_OK, okListener)
                .setNegativeButton(R.string.public_cancel, null)
                .create()
                .show()
        }
    }

    /**
     * True only when it opened the all-files access screen, on API 33 and above while the app is
     * not external storage manager; when AppTypeUtils.isForeign() is true it returns false without
     * checking.
     */
    fun goSystemSetting(context: Context):Boolean {
        if (AppTypeUtils.isForeign()) {
            return false
        }
        var result = false
        if(Build.VERSION.SDK_INT >=33){
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:${context.packageName}")
                context.startActivity(intent)
                result = true
            }
        }
        return result
    }

    /**
     * True when every listed permission is granted, and also when none are listed.
     */
    fun hasPermissions(context: Context, vararg perms: String): Boolean {
        for (perm in perms) {
            if (ContextCompat.checkSelfPermission(context, perm)
            != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /** 适配Android 11的特殊处理：检测是否需要请求权限 */
    fun isNeedRequestExternalStorage(context: Context): Boolean {
        // Also refreshes mContext, which later dialogs read.
        mContext = WeakReference(context)
        // Only on API 30+ with the app targeting 30+ does the answer depend on all-files access;
        // otherwise false.
        if (Build.VERSION.SDK_INT >= 30) {
            if (mContext.get()!!.applicationInfo.targetSdkVersion >= 30) {
                return !Environment.isExternalStorageManager()
            }
        }
        return false
    }

    /** 适配Android 11的特殊处理：特殊权限申请 */
    fun requestExternalStorage(context: Context) {
        // Below API 30 it does nothing.
        if (Build.VERSION.SDK_INT >= 30) {
            context.startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
        }
    }

    fun requestPermissionWithReason(context: Context, reason: String, permissionAskListener: PermissionAskListener, vararg permissions0: String) {
        mContext = WeakReference(context)
        var permissions: Array<out String> = permissions0
        // Storage branch: API 33+, target 33+, and read or write external storage asked for; here
        // permissions still equals permissions0.
        if((permissions0.contains(READ_EXTERNAL_STORAGE) ||
                    permissions.contains(WRITE_EXTERNAL_STORAGE)) &&
            Build.VERSION.SDK_INT >= 33 &&
            mContext.get()!!.applicationInfo.targetSdkVersion>=33){
            // When AppTypeUtils.isForeign() is true, every requested permission is reported as
            // granted without asking.
            if (AppTypeUtils.isForeign()) {
                permissionAskListener.doAfterGrand(*permissions)
                return
            }

            val permissionsAry= permissions.toMutableList()
            permissionsAry.removeAll(listOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE))
            permissions = permissionsAry.toTypedArray()
            // If the settings screen was opened, the call ends here and neither listener method
            // runs.
            mContext.get()?.let { if(goSystemSetting(it))return }
            // E.g. [READ, CAMERA] goes on as [CAMERA], while [READ] alone ends here, reported as
            // granted with the original list.
            if (permissions.isEmpty()) {
                permissionAskListener.doAfterGrand(*permissions0)
                return
            }
        }

        //判断是否需要向用户解释为什么需要申请该权限
        if (!hasPermissions(mContext.get()!!, *permissions)) {
            showMessageOKCancel(reason,
                DialogInterface.OnClickListener { _, _ ->
                    //申请权限
                    when (context) {
                        is FragmentActivity -> {
                            RxPermissions(context)
                                .request(*permissions)
                                .subscribe(object :
                                    OnPermissionCallback<Boolean>() {
                                    override fun onResponse(response: Boolean) {
                                        if (response) {
                                            //已授权
                                            permissionAskListener.doAfterGrand(*permissions)
                                        } else {
                                            //刚拒绝等情况
                                            ToastUtils.showShort(context, context.getString(R.string.no_permission))
                                            // Only this dialog path shows a toast before reporting
                                            // denial.
                                            permissionAskListener.doAfterDenied(*permissions)
                                        }
                                    }
                                })
                        }
                        else -> {
                            L.e("不支持的参数类型")
                        }
                    }
                })
            return
        }

        // All permissions already held, yet RxPermissions is still asked and the listener hears
        // its result.
        when (context) {
            is FragmentActivity -> {
                RxPermissions(context)
                    .request(*permissions)
                    .subscribe(object :
                        OnPermissionCallback<Boolean>() {
                        override fun onResponse(response: Boolean) {
                            if (response) {
                                //已授权
                                permissionAskListener.doAfterGrand(*permissions)
                            } else {
                                //刚拒绝等情况
                                permissionAskListener.doAfterDenied(*permissions)
                            }
                        }
                    })
            }
            else -> {
                // Any context other than a FragmentActivity is only logged; neither listener
                // method runs.
                L.e("不支持的参数类型")
            }
        }
    }


}
