/*
 * Builds a dialog-style layout with a title, a content line, an input field and cancel and confirm
 * buttons, inflating it into itself as the view is constructed. The init block wires the child
 * views, and setData fills the title and content text from an AttachKeyBoardConfig. Button taps go
 * to the listener, if one is set: cancel calls onCancel, and confirm passes the field's current
 * text to onConfirm. Taps made before a listener is assigned do nothing.
 */
package com.solriro.common.keyboard.attachview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.solriro.common.R

class AttachDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var editText: EditText
    lateinit var tvCancel: TextView
    lateinit var tvConfirm: TextView
    var mListener: AttachDialogListener? = null

    /**
     * The layout is inflated with this view as the parent, so the returned view is this view
     * itself, and findViewById searches its children.
     */
    private fun initView(context: Context) {
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.duokecommon_attach_dialog,
            this, true
        )
        tvTitle = contentView.findViewById(R.id.tv_title)
        tvContent = contentView.findViewById(R.id.tv_content)
        editText = contentView.findViewById(R.id.edit)
        tvCancel = contentView.findViewById(R.id.tv_cancel)
        tvConfirm = contentView.findViewById(R.id.tv_confirm)

        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        // Focus is requested and the text is selected here, and select-all-on-focus is also set,
        // so the whole text is selected again on later focus gains and typing replaces it.
        editText.requestFocus()
        editText.selectAll()
        editText.setSelectAllOnFocus(true)

        tvCancel.setOnClickListener {
            mListener?.onCancel()
        }

        tvConfirm.setOnClickListener {
            mListener?.onConfirm(editText.text.toString())
        }
    }

    /**
     * This must only be called after construction, when the lateinit text views are assigned. Null
     * title or content clears that text.
     */
    fun setData(attachKeyBoardConfig: AttachKeyBoardConfig) {
        tvTitle.text = attachKeyBoardConfig.title
        tvContent.text = attachKeyBoardConfig.content
    }

    fun setListener(listener: AttachDialogListener) {
        this.mListener = listener
    }

    /**
     * The init block sits after the property declarations, so the lateinit views are assigned once
     * construction ends.
     */
    init {
        initView(context)
    }


}
