/*
 * Runs a screen capture from an otherwise empty activity and hands the result to the feedback
 * screen. onCreate asks the user for capture permission and prepares an ImageReader;
 * onActivityResult then mirrors the screen into that reader through a virtual display and, after a
 * short delay, startCapture turns the newest frame into an image file. Every exit path (refusal,
 * back press, no frame, success) opens FeedbackActivity and finishes this one. onDestroy releases
 * the display, projection and reader that these steps share.
 */
package net.selderix.mcxd.ui.module.feedback

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.WindowManager
import android.media.ImageReader
import android.media.projection.MediaProjection
import androidx.annotation.RequiresApi
import org.jetbrains.anko.mediaProjectionManager
import net.selderix.mcxd.App
import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.util.Util

/**
 * 透明界面，采用隐藏页面的方式进行截图
 * 刚开始进入这个页面的时候会弹出二次确认，确定是否截图一张图片，如果不能用那就算了
 *
 */
class TransparentEmptyActivity : BaseActivity() {

    /**
     * Display size is read once when the activity is constructed; both the reader and the virtual
     * display use it.
     */
    private var mWindowWidth: Int = Util.getScreenWidth()
    private var mWindowHeight: Int = Util.getScreenHeight()
    var mScreenDensity: Int = 0
    private lateinit var mImageReader: ImageReader
    private var mMediaProjection: MediaProjection? = null
    private var mVirtualDisplay: VirtualDisplay? = null

    companion object {
        /**
         * Used as the request code for the capture permission intent.
         */
        const val RESULT_CODE = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent_empty
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            FeedbackActivity.startFeedBackActivity(this)
            finish()
            return
        } else {
            // Only reached when the user granted capture.
            val mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data!!)
            mMediaProjection = mediaProjection
            // The display mirrors the screen into the reader's surface at the size and density
            // held in the fields, so the captured frame matches the screen size.
            mVirtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture", mWindowWidth,
                    mWindowHeight, mScreenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mImageReader.surface, null, null)
            // The delay lets the virtual display push a first frame into the reader. Without a
            // frame, feedback opens without a screenshot.
            Handler().postDelayed(
            {
                // A back press during the delay has already opened feedback and is finishing the
                // activity, so capturing then would open feedback a second time.
                if (!isFinishing) startCapture()
            }, 200)
        }
    }

    override fun onBackPressed() {
        FeedbackActivity.startFeedBackActivity(this)
        super.onBackPressed()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onDestroy() {
        // The display is released before the projection it was created from is stopped.
        mVirtualDisplay?.release()
        mMediaProjection?.stop()
        // The guard covers the case where onCreate never got far enough to assign the reader.
        if (::mImageReader.isInitialized) mImageReader.close()
        super.onDestroy()
    }


    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The portrait lock is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != 26)
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        // The result arrives asynchronously after onCreate returns, so the reader and density
        // assigned below are set before onActivityResult reads them.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), RESULT_CODE)
        // The reader holds up to two frames in RGBA_8888, which is four bytes per pixel.
        mImageReader = ImageReader.newInstance(mWindowWidth, mWindowHeight, PixelFormat.RGBA_8888, 2)

        val manager = App.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        manager.defaultDisplay.getMetrics(dm)
        mScreenDensity = dm.densityDpi
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun startCapture() {
        val image = mImageReader.acquireLatestImage()
        if (image == null) {
            // No frame has reached the reader yet, so feedback opens without an image.
            FeedbackActivity.startFeedBackActivity(this)
            finish()
            return
        }
        val width = image.width
        val height = image.height
        val planes = image.planes
        val buffer = planes[0].buffer

        //每个像素的间距
        val pixelStride = planes[0].pixelStride
        //总的间距
        val rowStride = planes[0].rowStride
        // Rows may be padded beyond the visible pixels; for example, with width 1080, pixelStride
        // 4 and rowStride 4352, the padding is 4352 - 4320 = 32 bytes.
        val rowPadding = rowStride - pixelStride * width
        // The bitmap is widened to cover the padding so the raw buffer copies row by row; in the
        // example it is 1080 + 32/4 = 1088 pixels wide.
        val bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(buffer)
        // The padding columns are cropped away, leaving exactly width by height.
        val file = Util.bitmapToFile(this.mContext, Bitmap.createBitmap(bitmap, 0, 0, width, height))
        // The name passed is an MD5 hash of the current time in milliseconds.
        val input = Util.scaleImage(this.mContext, file, Util.md5(System.currentTimeMillis().toString() + ""), true)
        // The frame goes back to the reader only after its buffer has been copied.
        image.close()
        FeedbackActivity.startFeedBackActivity(this, input)
        finish()

    }
}
