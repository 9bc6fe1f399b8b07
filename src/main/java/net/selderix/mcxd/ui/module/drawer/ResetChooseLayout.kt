/*
 * A LinearLayout that inflates a header with reset and save controls above a collapsible
 * RecyclerView of DrawerUserSetting entries, and forwards user actions to a ResetChooseListener.
 * Entries reach the DrawerUserSettingAdapter through setList, which also hides the arrow when the
 * list is empty. Taps in the adapter update currentSelectDrawerUserSetting, and the save button
 * later hands that selection to the listener. The reset button is wired only in setListener, so it
 * does nothing until a listener is set.
 */
package net.selderix.mcxd.ui.module.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solriro.zennelia.common.utils.ToastUtils

import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.drawer.data.DrawerUserSetting
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter

class ResetChooseLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs) {

    var view: View
    var tvReset: TextView
    var containerLayout: LinearLayout
    var saveContainerLayout: LinearLayout
    var saveTextView: TextView
    var recyclerView: RecyclerView
    private var list: MutableList<DrawerUserSetting> = arrayListOf()
    lateinit var drawerUserSettingAdapter: DrawerUserSettingAdapter
    var mListener: ResetChooseListener? = null
    private var baseDrawerAdapter: BaseDrawerAdapter? = null
    private var biKey = ""
    /**
     * Starts true, so the init call to rotation() turns the arrow to 180 degrees while the list is
     * shown.
     */
    var isExpand: Boolean = true
    lateinit var arrowImageView: ImageView
    var currentSelectDrawerUserSetting: DrawerUserSetting? = null

    init {
        view = View.inflate(context, R.layout.layout_reset_choose, this)
        tvReset = view.findViewById(R.id.tv_reset)
        containerLayout = view.findViewById(R.id.container)
        saveContainerLayout = view.findViewById(R.id.save_container)
        saveTextView = view.findViewById(R.id.tv_save)
        arrowImageView = view.findViewById(R.id.iv_arrow)
        // Passes the current selection, which is null if nothing was picked or the picked entry
        // was deleted; the success toast shows even without a listener.
        saveTextView.setOnClickListener {
            mListener?.save(currentSelectDrawerUserSetting)
            ToastUtils.showShort(context, R.string.Product_saveSuccess)
        }
        rotation()
        recyclerView = view.findViewById(R.id.recyclerview)
        // Built over the initial empty list; setList later supplies the real entries.
        drawerUserSettingAdapter = DrawerUserSettingAdapter(list, object : OnDrawerUserSettingAdapterListener {
            override fun onFilterClick(drawerUserSetting: DrawerUserSetting) {
                currentSelectDrawerUserSetting = drawerUserSetting
                mListener?.onFilterClick(drawerUserSetting)
                ToastUtils.showShort(context, R.string.coupon_has_selected)
            }

            override fun onFilterDeleteClick(position: Int, drawerUserSetting: DrawerUserSetting, isDeleteAll: Boolean) {
                // When the adapter reports that the last entry was deleted, the arrow is hidden,
                // matching what setList does for an empty list.
                if (isDeleteAll) {
                    arrowImageView.visibility = View.GONE
                }
                // Clears the selection if the deleted entry matches it by isSame, so a later save
                // does not pass a deleted entry.
                if (currentSelectDrawerUserSetting?.isSame(drawerUserSetting) == true) {
                    currentSelectDrawerUserSetting = null
                }
                mListener?.onFilterDeleteClick(drawerUserSetting)
                drawerUserSetting.isSelect()
                ToastUtils.showShort(context, R.string.is_delete)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = drawerUserSettingAdapter
        // Each tap flips isExpand, shows or hides the list to match, then animates the arrow to
        // the new state.
        arrowImageView.setOnClickListener {
            isExpand = !isExpand
            recyclerView.visibility = if (isExpand) View.VISIBLE else View.GONE
            rotation()
        }
    }

    /**
     * Returns the container's laid-out height, which is 0 before the first layout pass.
     */
    fun getVisibleHeight(): Int {
        return containerLayout.height
    }

    /**
     * Only notifies the listener; the view's own visibility is not changed here.
     */
    fun hide() {
        mListener?.layoutState(false)
    }

    /**
     * Animates over 200 ms to an absolute angle, 180 when expanded and 0 when collapsed, so
     * repeated calls in the same state leave the arrow where it is.
     */
    fun rotation() {
        if (isExpand) {
            ViewCompat.animate(arrowImageView)
                .setDuration(200)
                .setInterpolator(DecelerateInterpolator())
                .rotation(180F)
                .start()
        } else {
            ViewCompat.animate(arrowImageView)
                .setDuration(200)
                .setInterpolator(DecelerateInterpolator())
                .rotation(0F)
                .start()
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setList(list: MutableList<DrawerUserSetting>): ResetChooseLayout {
        this.list = list
        this.drawerUserSettingAdapter.setList(list)
        this.drawerUserSettingAdapter.notifyDataSetChanged()
        if (list.isEmpty()) {
            arrowImageView.visibility = View.GONE
        } else {
            arrowImageView.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * Setting another listener rebinds the reset click to it.
     */
    fun setListener(listener: ResetChooseListener) {
        mListener = listener
        tvReset.setOnClickListener {
            listener.resetClick()
        }
    }

    fun show() {
        mListener?.layoutState(true)
    }

    /**
     * Stores the key and reveals the save container, which otherwise keeps its layout visibility.
     */
    fun updateBiKey(key: String) {
        this.biKey = key
        saveContainerLayout.visibility = View.VISIBLE
    }

    /**
     * Clamps to the range 0 to maxHeight and truncates the fraction: -5f gives 0, 120.9f gives
     * 120, and 350f with maxHeight 300 gives 300.
     */
    fun updateSortLayoutHeight(height: Float, maxHeight: Int) {
        var height = height
        if (height < 0) {
            height = 0f
        }
        // The cast throws ClassCastException unless the container's params are
        // LinearLayout.LayoutParams, that is, unless its parent is a LinearLayout.
        val layoutParams = containerLayout.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.height = if (height < maxHeight) height.toInt() else maxHeight
        containerLayout.layoutParams = layoutParams
    }
}
