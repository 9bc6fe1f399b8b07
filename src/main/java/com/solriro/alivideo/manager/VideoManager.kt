/*
 * Acts as a single process-wide entry point for the video feature. init stores an application
 * context and a VideoParam that later calls read, and it must run before setMaskToken because
 * videoParam is lateinit. The navigation methods first request camera, audio and storage
 * permissions through RxPermissionUtil. They launch the recorder or media picker only when the
 * callback reports true, and otherwise show a toast through the stored context. Callers outside
 * push results back in through methods that update the shared attachment or mask token and post
 * EventBus events.
 */
package com.solriro.alivideo.manager

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.aliyun.recorder.AliyunRecorderCreator
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam
import com.facebook.drawee.backends.pipeline.Fresco
import com.solriro.alivideo.R
import com.solriro.alivideo.bean.Attachment
import com.solriro.alivideo.bean.eventbus.BindSuccessEvent
import com.solriro.alivideo.bean.eventbus.DeleteEvent
import com.solriro.alivideo.bean.eventbus.GetDataSuccessEvent
import com.solriro.alivideo.bean.eventbus.MaskTokenReGetSuccessEvent
import com.solriro.alivideo.ui.activity.AttachmentActivity
import com.solriro.alivideo.video.AliyunVideoRecorderActivity
import com.solriro.alivideo.video.crop.MediaActivity
import com.solriro.alivideo.video.net.RetrofitManager
import com.solriro.alivideo.video.util.OnPermissionCallback
import com.solriro.alivideo.video.util.PermissionUtils
import com.solriro.alivideo.video.util.RxPermissionUtil
import com.solriro.alivideo.video.util.ToastUtils
import org.greenrobot.eventbus.EventBus

@SuppressLint("StaticFieldLeak")
object VideoManager {
    /**
     * Set only by init, and the permission callbacks use it for their toasts, so before init they
     * pass null to ToastUtils.show.
     */
    var context: Context? = null
    /**
     * Reading this before init assigns it throws UninitializedPropertyAccessException, and
     * setMaskToken would hit that.
     */
    lateinit var videoParam: VideoParam
    /**
     * The same four permissions are written out again inside each RxPermissionUtil call, so
     * editing this array does not change those requests.
     */
    var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    const val PERMISSION_REQUEST_CODE = 1001
    /**
     * Holds the attachment set most recently by goToAttachmentActivity or setDataAndNotify; both
     * overwrite it without any check.
     */
    var attachment: Attachment? = null
    var operationListener: OnOperationListener? = null
    var isPrivate = true

    //region Private method

    private fun askPermission(activity: Activity) = if (PermissionUtils.checkPermissionsGroup(
            activity,
            permission
        )
    ) {
        //有权限

    } else {
        //申请权限，字符串数组对应Manifest.permission中的参数
        PermissionUtils.requestPermissions(activity, permission, PERMISSION_REQUEST_CODE)
    }

    /**
     * Wraps the four-permission request so that block runs only when the callback reports true;
     * callers therefore put their launch code inside block, and a refusal shows a toast with
     * nothing launched.
     */
    private fun checkPermission(activity: Activity, block: () -> Unit) =
        RxPermissionUtil.requestPermission(
            activity,
            object : OnPermissionCallback<Boolean>() {
                override fun onResponse(response: Boolean) {
                    if (response) {
                        block()
                    } else {
                        ToastUtils.show(context, "为了功能的正常使用，请同意对应的权限")
                    }
                }
            },
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    /**
     * Builds the snap parameters and starts the recorder with 1 as its second argument. Durations
     * are in milliseconds: 30 * 1000 gives a 30000 ms recording and merge cap, and 2 * 1000 gives
     * a 2000 ms minimum.
     */
    private fun gotoRecorder(activity: Activity) {
        //录制
        AliyunRecorderCreator.getRecorderInstance(activity)
        AliyunVideoRecorderActivity.startRecordForResult(
            activity, 1,
            AliyunSnapVideoParam.Builder()
                .setResolutionMode(3)
                .setRatioMode(0)
                .setRecordMode(2)
                .setBeautyLevel(80)//美颜等级
                .setBeautyStatus(true)//美颜开关
                .setCameraType(CameraType.BACK) //前置或者后置摄像头
                .setFlashType(FlashType.OFF)// 设置闪光灯的类型
                .setNeedClip(false) //设置是否需要支持片段录制
                .setMaxDuration(30 * 1000) //设置最大录制时长
                .setMinDuration(2 * 1000) //设置最小录制时长
                .setMaxVideoDuration(30 * 1000) //设置合成时长
                .setVideoQuality(VideoQuality.HD) //设置视频质量
                .setGop(5) //设置关键帧间隔
                .setVideoCodec(VideoCodecs.H264_HARDWARE) //设置视频编码器
                .setFrameRate(25) //设置视频的帧率
                .setCropMode(VideoDisplayMode.FILL) //设置裁剪模式
                .setSortMode(0)
                .build()
        )
    }
    //endregion

    //region public method
    /**
     * @param c Application作用域即可
     * @param videoParam 主题、环境，是否海外等
     */
    fun init(
        c: Context,
        videoParam: VideoParam
    ) {
        // Both fields are assigned before the Retrofit reset, so code run during that reset that
        // reads them gets the new values rather than stale ones.
        this.context = c
        this.videoParam = videoParam
        RetrofitManager.getInstance().resetRetrofitService()

        Fresco.initialize(c)

    }

    /**
     * All外部通知方法 绑定成功
     */
    fun notifyBindSuccess() {
        // The event carries no data, so any state a subscriber needs has to come from elsewhere,
        // such as the fields here.
        EventBus.getDefault().post(BindSuccessEvent())
    }

    fun setDataAndNotify(attachment: Attachment) {
        // The attachment is assigned before posting, so a subscriber that handles
        // GetDataSuccessEvent synchronously already finds the new value here; posting first would
        // expose the old one.
        this.attachment = attachment
        EventBus.getDefault().post(GetDataSuccessEvent())
    }


    /**
     * External 设置MaskToken
     */
    fun setMaskToken(maskToken: String) {
        videoParam.maskToken = maskToken
    }

    /**
     * External 设置MaskToken并通知MaskToken重新获取成功
     */
    fun setMaskTokenAndNotifyKeepOn(maskToken: String) {
        // The token is updated before the event is posted, so subscribers reacting to
        // MaskTokenReGetSuccessEvent read the new token from videoParam.
        setMaskToken(maskToken)
        EventBus.getDefault().post(MaskTokenReGetSuccessEvent())
    }


    /**
     * 跳转到相册
     */
    fun goToALbumActivity(activity: Activity) =
        checkPermission(activity) {
            // Runs only after all four permissions are granted.
            val mediaIntent = Intent(activity, MediaActivity::class.java)
            /**
             * 根据需求调参数
             */
            mediaIntent.putExtra("video_resolution", 3)
            mediaIntent.putExtra("video_ratio", 1)
            mediaIntent.putExtra("video_quality", VideoQuality.HD)
            mediaIntent.putExtra("video_gop", 5)
            mediaIntent.putExtra("video_framerate", 30)
            mediaIntent.putExtra("crop_mode", VideoDisplayMode.SCALE)
            // These values are in milliseconds: 2000 ms is the minimum for the crop and for the
            // video, and 15000 ms is the maximum, which is half the 30000 ms cap in gotoRecorder;
            // the frame rate of 30 also differs from the recorder's 25.
            mediaIntent.putExtra("min_crop_duration", 2000)
            mediaIntent.putExtra("min_video_duration", 2000)
            mediaIntent.putExtra("max_video_duration", 15000)
            mediaIntent.putExtra("sort_mode", 0)
            mediaIntent.putExtra("video_codec", VideoCodecs.H264_HARDWARE)

            // Started with startActivity rather than for a result, so no request code is attached.
            activity.startActivity(mediaIntent)
        }

    /**
     * @param attachment 附件类
     */
    fun goToAttachmentActivity(context: Context, attachment: Attachment) {
        this.attachment = attachment
        // The intent carries no extras, so this field is the only place this call hands the
        // attachment over.
        context.startActivity(Intent(context, AttachmentActivity::class.java))
    }

    fun deleteFinish(isSuccess: Boolean, id: String) {
        // Wraps the outcome and the id in one DeleteEvent so subscribers can match the result to
        // the item it concerns.
        EventBus.getDefault().post(DeleteEvent(isSuccess, id))
    }

    /**
     * 跳转到录制
     */
    fun goToVideoActivity(activity: Activity) = checkPermission(activity) { gotoRecorder(activity) }

    /**
     * pop功能选择
     */
    fun showOperationList(activity: Activity, onFunctionClickListener: OnFunctionClickListener?) {
        val builder =
            AlertDialog.Builder(activity)
        // Positions 0 to 3 follow the order of R.array.operation_list, so reordering that array
        // changes which branch each entry triggers.
        builder.setItems(
            R.array.operation_list
        ) { _, which ->
            when (which) {
                // The photo and photo-album choices only forward to the listener without any
                // permission check, and with a null listener the tap does nothing.
                0 -> {
                    /**
                     * 跳转拍照
                     */
                    onFunctionClickListener?.onTakePhotoClick()
                }
                1 -> {
                    /**
                     * 跳转到相册
                     */
                    onFunctionClickListener?.onChooseFromPhotoAlbumClick()
                }
                2 -> {
                    /**
                     * 检查权限 跳转录制
                     */
                    RxPermissionUtil.requestPermission(
                        activity,
                        object : OnPermissionCallback<Boolean>() {
                            override fun onResponse(response: Boolean) {
                                if (response) {
                                    // The recorder is launched first and the listener is told
                                    // afterwards, both only after a grant; a refusal shows a toast
                                    // and skips the listener callback.
                                    gotoRecorder(activity)
                                    onFunctionClickListener?.onTakeVideoClick()
                                } else {
                                    ToastUtils.show(context, "为了功能的正常使用，请同意对应的权限")
                                }
                            }
                        },
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )

                }
                3 -> {
                    /**
                     * 检查权限 跳转相册
                     */
                    RxPermissionUtil.requestPermission(
                        activity,
                        object : OnPermissionCallback<Boolean>() {
                            override fun onResponse(response: Boolean) {
                                if (response) {
                                    // This opens the picker through MediaActivity.goToMedia, not
                                    // through the intent built in goToALbumActivity, so the extras
                                    // set there are not used on this path.
                                    MediaActivity.goToMedia(activity)
                                    onFunctionClickListener?.onChooseFromVideoAlbumClick()
                                } else {
                                    ToastUtils.show(context, "为了功能的正常使用，请同意对应的权限")
                                }
                            }
                        },
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }.setNegativeButton("取消", null).show()
    }
    //endregion
}
