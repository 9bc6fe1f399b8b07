/*
 * Bridges Flutter calls to Android data by reading phone contacts and JPEG/PNG image paths through
 * the content resolver, then replying through a stored MethodChannel.Result. Every reply goes
 * through result?., so a reply is silently dropped unless the GmUtilsDeleagete(result) method has
 * set the result first. Contacts are read either directly by sendAddress or once the contacts
 * permission is granted. Image paths are gathered on a background thread and handed back through a
 * Handler. Permission results with request code 24 are written into requestResults.
 */
package com.example.gm_utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import android.provider.ContactsContract
import android.provider.MediaStore
import android.util.Log

import com.example.gm_utils.permission.PermissionUtils

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.TreeMap

class GmUtilsDeleagete(var activity: Activity) :
    PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
    /**
     * Request code that onRequestPermissionsResult matches to decide that the reply is the contact
     * list.
     */
    val APP_READCONTACTS_PERMISSIONS: Int = 1

    /**
     * Must be assigned before a code-24 permission result arrives, or the write below throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestResults: MutableMap<Int, String>

    /**
     * Compresses the bitmap to JPEG at quality 80 in memory and returns null only when one of the
     * caught exceptions occurs.
     */
    private fun bitmapByteArray(bitmap: Bitmap): ByteArray? {
        var outputStream: ByteArrayOutputStream
        try {
            outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            return outputStream.toByteArray()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns false, so no activity result is consumed here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode == APP_READCONTACTS_PERMISSIONS) {
            // An empty grantResults array gives null, which is answered like a denial with error
            // code "-1".
            when (grantResults.firstOrNull()) {
                PackageManager.PERMISSION_GRANTED -> {
                    //同意
                    getAddress(activity)
                    result?.success(list)
                }
                PackageManager.PERMISSION_DENIED, null -> {
                    //点击了拒绝
                    result?.error("-1", "未授权", null)
                }
            }
        } else if (requestCode == 24) {
            // Assumes grantResults is index-aligned with permissions and has the same length.
            permissions.forEachIndexed { index, s ->
                requestResults[PermissionUtils.parseManifestName(s)] =
                    PermissionUtils.toPermissionStatus(activity, s, grantResults[index])
            }
            result?.success(requestResults)
        }
        // Returns false on every path, including the paths that have already replied.
        return false

    }

    var result: MethodChannel.Result? = null

    // Stores the callback used for the next replies to Flutter
    fun GmUtilsDeleagete(result: MethodChannel.Result) {
        this.result = result
    }

    /**
     * Shared by getAddress and the replies, and cleared at the start of each read.
     */
    var list: ArrayList<TreeMap<String, String>> = ArrayList()

    /**
     * Adds one map with "name" and "phoneNumber" per phone row, so a contact with two numbers
     * yields two entries. On an exception it logs the error and leaves whatever rows were read so
     * far.
     */
    private fun getAddress(activity: Activity) {
        list.clear()
        try {
            activity.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,                 null
            ).use {
                // The query may return null; the null check ends the loop at once.
                while (it != null && it.moveToNext()) {
                    list.add(TreeMap<String, String>().apply {
                        put(
                            "name",
                            it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        )
                        put(
                            "phoneNumber",
                            it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        )
                    })
                }
            }
        } catch (e: Exception) {
            Log.e("GmUtilsDeleagete", "读取通讯录出错 ${e.message}")
        }
    }

    /**
     * Replaced as a whole by the getImages thread and read when the Handler message arrives.
     */
    var path: ArrayList<String> = ArrayList()
    val HANDLER_MSG = 999
    /**
     * Runs on the looper of the thread that created this object. Returning false passes the
     * message on to the Handler's own handleMessage.
     */
    val handle = Handler { msg ->
        if (msg.arg1 == HANDLER_MSG) {
            result?.success(path)
        }
        false
    }

    /**
     * Queries JPEG and PNG images, newest modified first, and rebuilds each path from the parent
     * folder of DATA plus DISPLAY_NAME. For example, DATA "/sdcard/DCIM/a.jpg" with the name
     * "a.jpg" gives "/sdcard/DCIM/a.jpg". If the query returns null, an empty list is still sent.
     */
    fun getImages(activity: Activity) {
        Thread {
            val mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME
            )
            val imagePaths = ArrayList<String>()

            activity.contentResolver.query(
                mImgUri,
                projection,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                arrayOf(
                    "image/jpeg",
                    "image/png"
                ),
                MediaStore.Images.Media.DATE_MODIFIED + " desc"
            )?.let {
                while (it.moveToNext()) {
                    val path = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
                    val displayName =
                        it.getString(it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                    println("displayName--------$displayName")
                    imagePaths.add("${File(path).parentFile.absolutePath}/$displayName")

                }
                it.close()
            }
            // Assigned before sendMessage so that the Handler replies with the new list.
            path = imagePaths
            val msg = Message()
            msg.arg1 = HANDLER_MSG
            handle.sendMessage(msg)

        }.start()
    }

    /**
     * Does no permission check itself, and a failed read is logged inside getAddress. It then
     * replies with an empty or partial list.
     */
    fun sendAddress() {
        getAddress(activity)
        result?.success(list)

    }

    /**
     * inSampleSize 2 halves each dimension, so a 4000x3000 image decodes to 2000x1500. Returns
     * null when the file is missing or cannot be decoded.
     */
    fun pathToBitmap(path: String): Bitmap? {
        var btm: Bitmap? = null
        try {
            val stream: InputStream =
                BufferedInputStream(FileInputStream(path))
            val options = BitmapFactory.Options()
            options.inSampleSize = 2
            btm = BitmapFactory.decodeStream(stream, null, options)
            stream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return btm
    }
}
