/*
 * Builds a product filter header with a search box, a five-option sort control and colour and size
 * labels, and forwards every user action to the listener or the sort action. refreshAll pulls the
 * saved colour and size selections and a plugin flag from DataManager, then passes them to
 * refreshColorList and refreshSizeList. Those methods rebuild the stored tuples and id lists and
 * render labels. The IHeaderView hooks do nothing here, and getView returns the layout itself so
 * it can be placed as a refresh header.
 */
package net.selderix.mcxd.ui.widget.product

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.lcodecore.tkrefreshlayout.IHeaderView
import com.lcodecore.tkrefreshlayout.OnAnimEndListener
import io.reactivex.functions.Consumer
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.ui.widget.shopcart.SortLayout

class ProductFilterLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IHeaderView {
    /**
     * Receives the sort key (0 to 4) chosen in the sort layout, or is null until
     * setOnItemClickAction is called.
     */
    private var action: Consumer<Int>? = null
    var onProductFilterLayoutListener: OnProductFilterLayoutListener? = null
    /**
     * The id lists mirror the first field of each tuple in colorList and sizeList and are rebuilt
     * together by the refresh methods.
     */
    var sizeIdList = ArrayList<Long>()
    var colorIdList = ArrayList<Long>()
    var sizeList = ArrayList<Tuple2<Long, String>>()
    var colorList = ArrayList<Tuple2<Long, String>>()

    @BindView(R.id.et_search)
    lateinit var searchEditText: EditText
    @BindView(R.id.sort_layout)
    lateinit var sortLayout: SortLayout
    @BindView(R.id.tv_color)
    lateinit var colorTextView: TextView
    @BindView(R.id.tv_size)
    lateinit var sizeTextView: TextView

    init {
        initView()
    }

    fun initView() {
        ButterKnife.bind(inflate(context, R.layout.layout_product_filter, this))
        colorTextView.background = resources.getDrawable(R.drawable.bg_whitef5_round)
        val list = ArrayList<SortLayout.SortLayoutFilter>()
        list.add(SortLayout.SortLayoutFilter(0, context.getString(R.string.public_orderFromNewToOld)))
        list.add(SortLayout.SortLayoutFilter(1, context.getString(R.string.public_orderFromOldToNew)))
        list.add(SortLayout.SortLayoutFilter(2, context.getString(R.string.order_AZOrder)))
        list.add(SortLayout.SortLayoutFilter(3, context.getString(R.string.Product_stockUp)))
        list.add(SortLayout.SortLayoutFilter(4, context.getString(R.string.Product_stockLeast)))
        sortLayout.setFilterList(list)
        // The wrapper reads action at click time, so an action set after construction still
        // receives clicks.
        sortLayout.setOnItemClickAction(Consumer {
            action?.accept(it)
        })
        // The live colorIdList object is passed, so its contents are whatever the last
        // refreshColorList call left in it.
        colorTextView.setOnClickListener { onProductFilterLayoutListener?.onColorClick(colorIdList) }
        sizeTextView.setOnClickListener { onProductFilterLayoutListener?.onSizeClick(sizeIdList) }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Fires on every edit, so the listener sees each intermediate search string, not only
            // the final one.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onProductFilterLayoutListener?.onSearchTextChanged(s.toString())
            }

        })
    }


    override fun getView(): View = this

    override fun onFinish(animEndListener: OnAnimEndListener?) {

    }

    override fun onPullReleasing(fraction: Float, maxHeadHeight: Float, headHeight: Float) {

    }

    override fun onPullingDown(fraction: Float, maxHeadHeight: Float, headHeight: Float) {

    }

    fun refreshAll() {

        // The size label is shown only while plugin status 158 is reported as on, and is otherwise
        // removed from the layout.
        sizeTextView.visibility = if (DataManager.getInstance().getPluginStatus(158)) VISIBLE else GONE

        val colorList = DataManager.getInstance().productFilterColorList
        refreshColorList(colorList, true)

        val sizeList = DataManager.getInstance().productFilterSizeList
        // Only the colour refresh notifies the listener here, because the size refresh passes
        // false and skips onSizeUpdate.
        refreshSizeList(sizeList, false)
    }


    @SuppressLint("SetTextI18n")
    fun refreshColorList(list: List<Tuple2<Long, String>>, isNeedNotify: Boolean = true) {
        // Clearing and refilling keeps the same list objects, so references handed out earlier
        // stay current.
        colorList.clear()
        colorIdList.clear()
        colorList.addAll(list)
        for (tuple in list) {
            colorIdList.add(tuple._1)
        }
        val color = resources.getString(R.string.public_color)
        // For example, colour tuples (1,"Red") and (2,"Blue") give the text color resource
        // followed by "(Red,Blue)". An empty list shows the bare resource string.
        if (colorList.isEmpty()) {
            colorTextView.text = color
        } else {
            val builder = StringBuilder()
            builder.append("(")
            for (i in colorList.indices) {
                builder.append(colorList[i]._2)
                // The comma is written between names only, never after the last one.
                if (i != colorList.size - 1) {
                    builder.append(",")
                }
            }
            builder.append(")")
            colorTextView.text = color + builder
        }
        // A false flag updates the label silently, with no callback to the listener.
        if (isNeedNotify)
            onProductFilterLayoutListener?.onColorUpdate()
    }
    @SuppressLint("SetTextI18n")
    fun refreshSizeList(list: List<Tuple2<Long, String>>, isNeedNotify: Boolean = true) {
        sizeList.clear()
        sizeIdList.clear()
        sizeList.addAll(list)
        for (tuple in list) {
            sizeIdList.add(tuple._1)
        }
        val size = resources.getString(R.string.public_size)
        if (sizeList.isEmpty()) {
            sizeTextView.text = size
        } else {
            // The size label is built the same way, for example (7,"S") and (8,"M") give the size
            // string followed by "(S,M)".
            val builder = StringBuilder()
            builder.append("(")
            for (i in sizeList.indices) {
                builder.append(list[i]._2)
                if (i != sizeIdList.size - 1) {
                    builder.append(",")
                }
            }
            builder.append(")")
            sizeTextView.text = size + builder
        }
        if (isNeedNotify)
            onProductFilterLayoutListener?.onSizeUpdate()
    }


    /**
     * Like the other IHeaderView callbacks, reset is a no-op, so pull gestures do not change this
     * header.
     */
    override fun reset() {

    }

    fun setOnItemClickAction(action: Consumer<Int>) {
        this.action = action
    }


    fun setSearchEditTextVisible(visible: Boolean) {
        searchEditText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun startAnim(maxHeadHeight: Float, headHeight: Float) {

    }

    /**
     * Receives clicks on the colour and size labels, search text edits, and notice that the
     * selections were refreshed.
     */
    interface OnProductFilterLayoutListener {
        fun onColorClick(colorIdList: List<Long>)

        fun onSizeClick(sizeNameList: List<Long>)

        fun onSearchTextChanged(text: String)

        fun onColorUpdate()

        fun onSizeUpdate()
    }

}
