/*
 * Builds an order detail row from layout_order_common_item, and the constructor binds its child
 * views with ButterKnife right after inflation. Chained setters each return this and change one
 * child's text, colour or visibility. A tap on the container reaches
 * onOrderCommonItemClickListener only while the more icon is visible, and that check runs at tap
 * time. Calling setOnClickListener swaps out the container's listener and removes that built-in
 * handler, and its visibility check runs only once, at registration.
 */
package net.selderix.mcxd.ui.widget.shopcart

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.wansir.lib.ui.widget.IconTextView
import net.selderix.mcxd.R
import org.jetbrains.anko.textColor

class OrderCommonItemLayout : LinearLayout{

    @BindView(R.id.layout_container)
    lateinit var container : LinearLayout
    @BindView(R.id.icon_more)
    lateinit var moreIconTextView : IconTextView
    @BindView(R.id.tv_title)
    lateinit var  titleTextView : TextView
    @BindView(R.id.tv_title_right)
    lateinit var titleRightTextView: TextView
    @BindView(R.id.tv_sub_title)
    lateinit var subTitleTextView : TextView
    @BindView(R.id.image_left)
    lateinit var leftImageView: ImageView
    @BindView(R.id.tv_content)
    lateinit var contentTextView : TextView

    /**
     * While this is null, taps on the container are ignored.
     */
    var onOrderCommonItemClickListener : OnOrderCommonItemClickListener? = null
    
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        // ButterKnife.bind must run after inflation, because the lateinit fields stay unset until
        // then and reading them earlier throws.
        View.inflate(context, R.layout.layout_order_common_item, this)
        ButterKnife.bind(this)

        // Item clicks are only reported while the "more" icon is shown
        container.setOnClickListener {
            if (moreIconTextView.visibility == View.VISIBLE){
                onOrderCommonItemClickListener?.onItemClick()
            }
        }
    }

    fun setTitle(title : String) : OrderCommonItemLayout {
        titleTextView.text = title
        return this
    }

    fun setTitleRight(title : String) : OrderCommonItemLayout {
        titleRightTextView.text = title
        return this
    }

    fun setSubTitle(subTitle : String) : OrderCommonItemLayout {
        // An empty string hides the subtitle with GONE so it takes no space; any other value shows
        // it again, undoing an earlier hide.
        if (TextUtils.isEmpty(subTitle)){
            subTitleTextView.visibility = View.GONE
        }else{
            subTitleTextView.visibility = View.VISIBLE
            subTitleTextView.text = subTitle
        }
        return this
    }

    /**
     * Takes a View visibility constant directly and skips the empty-text check in setSubTitle.
     */
    fun setSubTitleVisible(visibility: Int) : OrderCommonItemLayout {
        subTitleTextView.visibility = visibility
        return this
    }

    /**
     * Call this before setOnClickListener, because that method reads this visibility only at the
     * moment it is called.
     */
    fun setMoreVisible(visibility: Int) : OrderCommonItemLayout {
        moreIconTextView.visibility = visibility
        return this
    }

    /**
     * Also forces the image visible; nothing in this class hides it again.
     */
    fun setLeftImageSrc(@DrawableRes src: Int) : OrderCommonItemLayout {
        leftImageView.visibility = View.VISIBLE
        leftImageView.setImageResource(src)
        return this
    }

    fun setContent(content : String) : OrderCommonItemLayout {
        contentTextView.text = content
        return this
    }

    /**
     * Takes a colour resource id, not a colour value; ContextCompat resolves it to the actual
     * colour.
     */
    fun setContentTextColor(@ColorRes color : Int) : OrderCommonItemLayout {
        contentTextView.textColor = ContextCompat.getColor(context,color)
        return this
    }

    fun setSubTitleTextColor(@ColorRes color : Int) : OrderCommonItemLayout {
        subTitleTextView.textColor = ContextCompat.getColor(context,color)
        return this
    }

    /**
     * If the more icon is visible at this moment, l replaces the container's built-in handler and
     * fires on every tap, even after the icon is hidden later. Otherwise the container is left
     * with no listener, so onOrderCommonItemClickListener no longer fires either.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if (moreIconTextView.visibility == View.VISIBLE) {
            container.setOnClickListener(l)
        }else {
            container.setOnClickListener(null)
        }
    }
}
