/*
 * Shows an order's tags in a compact row. Construction inflates the tag layout into this
 * LinearLayout and binds its views. setTags then fills at most two tag chips plus a count of the
 * remaining tags. A tap anywhere on the bound container goes to orderTagClickListener, which is
 * read at click time, so it may be assigned after construction.
 */
package net.selderix.mcxd.ui.widget.shopcart

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.wansir.lib.ui.widget.IconTextView
import net.selderix.mcxd.R
import net.selderix.mcxd.bean.Tag

/**
 * 订单标签Layout
 */
class OrderTagLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Null until a caller assigns it; taps before then are dropped by the safe call.
     */
    var orderTagClickListener: OnOrderTagClickListener? = null

    @BindView(R.id.layout_container) lateinit var container: LinearLayout
    @BindView(R.id.tv_tag_1) lateinit var tag1TextView: TextView
    @BindView(R.id.tv_tag_2) lateinit var tag2TextView: TextView
    @BindView(R.id.tv_so_on) lateinit var soOnTextView: TextView
    @BindView(R.id.tv_title) lateinit var titleTextView: TextView
    @BindView(R.id.icon_more) lateinit var moreIconTextView: IconTextView

    init {

        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        // Inflation must come before ButterKnife.bind, because the bound ids only exist once the
        // layout is attached to this view.
        View.inflate(context, R.layout.layout_order_tag, this)
        ButterKnife.bind(this)

        titleTextView.text = this.resources.getString(R.string.public_tab) + ":"

        container.setOnClickListener{ orderTagClickListener?.onOrderTagClick() }
    }

    /**
     * Hides all three views first, so a shorter list after a longer one leaves no stale chips.
     * Each shown tag's desc becomes the chip text, and its color is loaded as a drawable resource
     * for the chip background.
     */
    fun setTags(tagList: List<Tag>) {
        tag1TextView.visibility = View.GONE
        tag2TextView.visibility = View.GONE
        soOnTextView.visibility = View.GONE
        when (tagList.size) {
            // An empty list leaves every tag view hidden.
            0 -> {

            }
            1 -> {
                val tag1 = tagList[0]
                tag1TextView.visibility = View.VISIBLE
                tag1TextView.text = tag1.desc
                tag1TextView.background = resources.getDrawable(tag1.color)

            }
            2 -> {
                val tag1 = tagList[0]
                tag1TextView.visibility = View.VISIBLE
                tag1TextView.text = tag1.desc
                tag1TextView.background = resources.getDrawable(tag1.color)

                val tag2 = tagList[1]
                tag2TextView.visibility = View.VISIBLE
                tag2TextView.text = tag2.desc
                tag2TextView.background = resources.getDrawable(tag2.color)

            }
            else -> {
                val tag1 = tagList[0]
                tag1TextView.visibility = View.VISIBLE
                tag1TextView.text = tag1.desc
                tag1TextView.background = resources.getDrawable(tag1.color)

                val tag2 = tagList[1]
                tag2TextView.visibility = View.VISIBLE
                tag2TextView.text = tag2.desc
                tag2TextView.background = resources.getDrawable(tag2.color)

                // Beyond two tags, only the first two are shown. For example, five tags show tags
                // 0 and 1 and pass "3" into the so-on format string.
                soOnTextView.visibility = View.VISIBLE
                soOnTextView.text = String.format(context.getString(R.string.public_as_so_on), (tagList.size - 2).toString())
            }
        }
    }

    /**
     * Implemented by the host to react when the tag row is tapped.
     */
    interface OnOrderTagClickListener {

        fun onOrderTagClick()
    }
}
