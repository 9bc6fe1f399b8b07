/*
 * A reusable checkable row that inflates a layout with a check box, a title, a warning text, a
 * content text and a "more" icon, and binds them to public fields. Its setters return the row
 * itself, so a parent can configure it in one chained expression.
 */
package net.selderix.mcxd.ui.module.checkout.member

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import net.selderix.mcxd.R

class ChecktItemCommonLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.check_box)
    lateinit var checkBox: CheckBox

    @BindView(R.id.tv_title)
    lateinit var titleTextView: TextView

    @BindView(R.id.tv_warning)
    lateinit var warningTextView: TextView

    @BindView(R.id.tv_content)
    lateinit var contentTextView: TextView

    @BindView(R.id.icon_more)
    lateinit var moreImageView: ImageView

    init {
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        // Inflating with this as the root attaches the children to this LinearLayout; bind must
        // run after it, since it looks the views up by id and an unbound lateinit field throws on
        // first access.
        View.inflate(context, R.layout.layout_check_common_item, this)
        ButterKnife.bind(this)
    }

    fun setCheckBoxEnable(enable: Boolean): ChecktItemCommonLayout {
        checkBox.isEnabled = enable
        return this
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener): ChecktItemCommonLayout {
        checkBox.setOnCheckedChangeListener(listener)
        return this
    }

    fun setTitle(title: String): ChecktItemCommonLayout {
        titleTextView.text = title
        return this
    }

    fun setContent(content: String): ChecktItemCommonLayout {
        contentTextView.text = content
        return this
    }

    /**
     * Setting the state from code still fires the registered listener whenever the state actually
     * changes.
     */
    fun setChecked(checked: Boolean): ChecktItemCommonLayout {
        checkBox.isChecked = checked
        return this
    }

}
