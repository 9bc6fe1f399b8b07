/*
 * Shows a promotional activity as a dialog with a picture, two configurable buttons and a close
 * icon. initViews fills the views from the activity's admin config and stores each button's action
 * string. A button click closes the dialog and passes that string to handlerAction, which opens a
 * web page, records the activity version as seen, or shares the picture. show displays the dialog
 * only while the activity asks to remind and its version is above the locally stored one, so a
 * stored "noremind" version hides it on later calls.
 */
package net.selderix.mcxd.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import butterknife.BindView
import com.solriro.common.fresco.widget.FrescoImageView
import com.solriro.zennelia.common.utils.DensityUtil
import com.wansir.lib.logger.Logger
import net.selderix.mcxd.R
import net.selderix.mcxd.SDKHelper
import net.selderix.mcxd.bean.Activity
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.base.BaseDialog
import net.selderix.mcxd.ui.module.emptyFragment.ShareConfig
import net.selderix.mcxd.ui.module.emptyFragment.ShareController
import net.selderix.mcxd.ui.module.web.WebActivity

class ActivityDialog @JvmOverloads constructor(
    val mContext: Context,
    val activity : Activity,
    themeResId: Int = 0
) : BaseDialog(mContext, themeResId) {

    /**
     * Layout id from which the bound views below are looked up.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_activity_dialog
    }

    private var newestVersion : Int? = null
    private var mTitle:String? = null
    private var imgUrl:String = ""
    /**
     * Corner radius converted from 10 dp to pixels, used for the rounded bottom corners of both
     * buttons.
     */
    private var roundRadius = DensityUtil.dip2px(mContext, 10f)
    private var leftBtnAction:String? = null
    private var rightBtnAction:String? = null
    private var activityUrl:String? = null

    @BindView(R.id.iv_dismiss)
    lateinit var ivDismiss: ImageView
    @BindView(R.id.fiv_pic)
    lateinit var mFivPic: FrescoImageView
    @BindView(R.id.btn_cancel)
    lateinit var btCancel:Button
    @BindView(R.id.btn_confirm)
    lateinit var btConfirm:Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * cornerRadii takes eight values, an x/y pair for each corner in the order top-left,
     * top-right, bottom-right, bottom-left.
     */
    private fun changedViewBGShape(view: View, color: Int,cornerRadii:FloatArray) {
        val shape = GradientDrawable()
        shape.setColor(color)
        shape.cornerRadii = cornerRadii
        ViewCompat.setBackground(view, shape)
    }

    private fun initViews(){
        // Kept so the "noremind" action can store the version this dialog was built for.
        newestVersion = activity.activityVersion
        activity.adminConfig?.run {
            imgUrl = img
            mTitle = title
            mFivPic.loadView(img)
            // When a button, its colour or its border colour is absent, that part keeps the
            // layout's default look.
            leftButton?.let {
                btCancel.text = it.title
                it.wordColor?.let {
                    btCancel.setTextColor(Color.rgb(it.r,it.g,it.b))
                }
                it.bdColor?.let {
                    // Only the last pair is set, so only the bottom-left corner is rounded.
                    changedViewBGShape(
                        btCancel,
                        Color.rgb(it.r,it.g,it.b),
                        floatArrayOf(0f,0f,0f,0f,0f,0f,roundRadius.toFloat(),roundRadius.toFloat())
                    )
                }
                leftBtnAction = it.action
            }


            rightButton?.let {
                btConfirm.text = it.title
                // Only the right button supplies a url, and it is the one the "url" action opens
                // whichever button triggers it.
                activityUrl = it.url
                it.wordColor?.let {
                    btConfirm.setTextColor(Color.rgb(it.r,it.g,it.b))
                }
                it.bdColor?.let {
                    // Values at indexes 4 and 5 round only the bottom-right corner.
                    changedViewBGShape(
                        btConfirm,
                        Color.rgb(it.r,it.g,it.b),
                        floatArrayOf(0f,0f,0f,0f,roundRadius.toFloat(),roundRadius.toFloat(),0f,0f)
                    )
                }
                rightBtnAction = it.action
            }

        }

        // A button without an action only closes the dialog.
        btCancel.setOnClickListener {
            dismiss()
            leftBtnAction?.run {
                handlerAction(this)
            }
            Logger.e("btCancel")
        }
        btConfirm.setOnClickListener {
            dismiss()
            rightBtnAction?.run {
                handlerAction(this)
            }
            Logger.e("btn_confirm")
        }
        ivDismiss.setOnClickListener {
            dismiss()
        }
    }

   private fun handlerAction(action:String){
       when (action) {
           "url" -> {
               // Nothing opens if the right button had no url.
               activityUrl?.let {
                   val intent = Intent(context, WebActivity::class.java)
                   // Falls back to the app name when the config has no title.
                   intent.putExtra("WEB_TITLE", mTitle ?: context.getString(R.string.app_name))
                   intent.putExtra("WEB_URL", it)
                   intent.putExtra("WEB_JS_ENABLE", true)
                   intent.putExtra("WEB_CACHE_ENABLE", false)
                   context.startActivity(intent)
               }

           }
           "noremind" -> {
               newestVersion?.let {
                   // Storing this version makes the check in show fail for it afterwards.
                   MMKVHelper.setLocalActivityVersion(it)
               }
           }
           "share" ->{
               // Sharing is skipped when the dialog was created with any other kind of context.
               if(mContext is FragmentActivity) {
                   ShareController(mContext).openYouMengShare(
                       ShareConfig.Builder()
                           .setShareTypes(SDKHelper.getShareWXType())
                           .setImgThumbUrl(imgUrl)
                           .setImgUrl(imgUrl)
                           .setShareChannel(SDKHelper.getImageShareChannel()).build()
                   )
               }
           }
           "know" -> {

           }
       }
    }

    override fun show() {
        val lastVersion = MMKVHelper.getLocalActivityVersion()
        // The non-null assertion runs only when needRemind is true, because && stops at a false
        // left side.
        if (activity.needRemind() && activity.activityVersion!! > lastVersion) {
            super.show()
        }
    }

}
