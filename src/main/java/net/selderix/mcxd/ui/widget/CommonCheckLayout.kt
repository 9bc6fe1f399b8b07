/*
 * Combines a title label and a SwitchCompat, inflated from layout_common_check, into one reusable
 * row. The title comes from the first attribute of the CommonCheckLayout styleable at
 * construction, and setTitle can replace it later. The switch's state is set, read and observed
 * only through the methods here, each of which passes straight through to the SwitchCompat.
 */
package net.selderix.mcxd.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import net.selderix.mcxd.R

class CommonCheckLayout : LinearLayout{

    var titleTextView: TextView
    var switch: SwitchCompat

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Index 0 is the first attribute declared in the CommonCheckLayout styleable; if that
        // attribute is absent, the result is null.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonCheckLayout)
        val title = typedArray.getString(0)
        typedArray.recycle()

        // Because attachToRoot is true, the children are added directly under this LinearLayout,
        // so findViewById searches them.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_common_check, this, true)
        titleTextView = view.findViewById<TextView>(R.id.tv_title)
        // A null or empty title keeps whatever text the layout file gives tv_title.
        if (!TextUtils.isEmpty(title)){
            titleTextView.text = title
        }
        switch = view.findViewById<SwitchCompat>(R.id.switch_common)
    }

    fun setCheck(isCheck : Boolean) : CommonCheckLayout {
        // Changing the state from code also fires any listener registered through
        // setOnCheckListener.
        switch.isChecked = isCheck
        return this
    }

    val checkStatus : Boolean
        get() = switch.isChecked

    fun setOnCheckListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        switch.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    fun setTitle(title :String) : CommonCheckLayout {
        titleTextView.text = title
        return this
    }
}
