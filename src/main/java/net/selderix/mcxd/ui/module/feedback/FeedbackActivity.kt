/*
 * Screen where the user types feedback and can attach one image. startFeedBackActivity posts a
 * sticky event with an optional file before starting the activity. onReceiveStickyEvent stores
 * that file in imgFile, and onCreate calls receiveEvent before freshImage so the file can appear
 * on the first render. Album picks and photos replace imgFile with a scaled copy through
 * ImageSelectHelper. The image click callback, and onDestroy, delete the file. Back press opens a
 * confirm dialog instead of closing. The toolbar's right text is enabled only while the content is
 * not blank, and tapping it finishes the activity.
 */
package net.selderix.mcxd.ui.module.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import butterknife.BindView
import com.solriro.common.fresco.widget.FrescoImageView
import net.selderix.mcxd.R
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.util.ImageSelectHelper
import net.selderix.mcxd.util.ImageUtil
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.T
import net.selderix.mcxd.util.Util
import java.io.File

/**
 *  1、用户可填写反馈内容
 *  2、可展示一张图片，可拍照或相册选择
 * */
class FeedbackActivity : BaseActivity() {
    /**
     * Created in onCreate before initClick registers its listener, so onActivityResult can forward
     * results only after that point.
     */
    private lateinit var selectHelper: ImageSelectHelper
    /**
     * A null value means the placeholder camera icon is shown.
     */
    var imgFile: File? = null

    @BindView(R.id.toolbar)
    lateinit var toolbar: ToolbarCompat

    @BindView(R.id.content)
    lateinit var content: EditText

    @BindView(R.id.image)
    lateinit var image: FrescoImageView

    companion object {
        @JvmStatic
        fun startFeedBackActivity(context: Context, file: File? = null) {
            // The event is sticky so that the newly started activity can still receive the file,
            // which may be null.
            RxBus.getInstance().postSticky(BaseEvent(Event.EVENT_SHAKE_TO_FEED_BACK, file))
            val intent = Intent(context, FeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Album and camera results reach the HandleImageListener set in initClick only through
        // this call.
        selectHelper.handleOnActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super is not called, so leaving the screen depends on the dialog's give-up button.
        showTipDialog()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()
        FlutterMethodHandlerHelper.flutterBaseMethodCallHandler?.uploadFlutterJournal()
        selectHelper = ImageSelectHelper(this)
        initClick()
        toolbar.getRightTextView().setEnabled(false)
        content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Text made only of whitespace keeps the button disabled, for example "  " trims
                // to length 0.
                toolbar.getRightTextView().setEnabled(s.toString().trim().length > 0)
            }
        })
        toolbar.getRightTextView().setOnClickListener {
            finish()
        }
        freshImage()
        Util.showKeyBoard(content)
    }

    override fun onDestroy() {
        // Runs before super so the temporary image does not outlive the screen.
        deleteImgFile()
        super.onDestroy()
    }

    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        if (eventCode == Event.EVENT_SHAKE_TO_FEED_BACK) {
            // A null payload leaves imgFile null, and the placeholder is then shown.
            imgFile = baseEvent.getData() as File?
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun deleteImgFile() {
        // If the file no longer exists, imgFile keeps its old reference.
        if (imgFile != null && imgFile!!.exists()) {
            imgFile!!.delete()
            imgFile = null
        }
    }

    private fun freshImage() {
        if (imgFile != null) {
            image.loadView(Uri.fromFile(imgFile), R.mipmap.camera_small)
        } else {
            image.setImageResource(R.mipmap.camera_small)
        }
    }

    private fun initClick() {
        image.setOnClickListener {
            // The callback deletes the current file and restores the placeholder.
            ImageUtil.getInstance().feedImageClick(mContext, imgFile, selectHelper) {
                deleteImgFile()
                freshImage()
            }
        }
        selectHelper.setOnHandleImageListener(object : ImageSelectHelper.HandleImageListener() {
            override fun handleSelectAlbum(imageFile: File?) {
                // The new file name is the MD5 of the current time in milliseconds. Album picks
                // pass false here and photos pass true.
                imgFile = Util.scaleImage(mContext, imageFile, Util.md5(System.currentTimeMillis().toString()), false)
                freshImage()
            }

            override fun handleTakePhoto(imageFile: File?) {
                imgFile = Util.scaleImage(mContext, imageFile, Util.md5(System.currentTimeMillis().toString()), true)
                freshImage()
            }

            override fun onFailedMessage(message: String) {
                T.showShort(message)
            }
        })
    }

    private fun showTipDialog() {
        // The negative button has no listener and only dismisses the dialog. The positive button
        // finishes the activity.
        AlertDialog.Builder(mContext)
            .setTitle(R.string.system_quit_feedback_tips)
            .setMessage(R.string.system_quit_feedback_tips)
            .setNegativeButton(R.string.system_continue_edit, null)
            .setPositiveButton(R.string.public_giveUp) { _, _ -> finish() }
            .show()
    }
}
