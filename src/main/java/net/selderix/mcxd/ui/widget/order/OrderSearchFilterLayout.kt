/*
 * Hosts a filter banner made of two text views: one shows the current filter text and the other is
 * a clear label. The layout is inflated and bound at construction, so both setters work as soon as
 * the view exists.
 */
package net.selderix.mcxd.ui.widget.order

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import net.selderix.mcxd.R

class OrderSearchFilterLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.tv_clear_filter)
    lateinit var clearTextView: TextView
    @BindView(R.id.tv_filter)
    lateinit var filterTextView: TextView

    init {
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        inflate(context, R.layout.layout_order_search_filter, this)
        // Binding runs after inflation because the annotated text views exist only once the layout
        // has been added to this view.
        ButterKnife.bind(this)
    }

    fun setFilterText(filter: String) {
        filterTextView.text = filter
    }

    fun setOnClearClickListener(listener: View.OnClickListener) {
        clearTextView.setOnClickListener(listener)
    }
}
