/*
 * Lets the user choose a shipping method for the current cart order and writes the choice into the
 * Shopcart singleton before closing. Methods come from DataManager's transportWays and are shown
 * through TransferWayAdapter. A click either stores the method with a zero fee or, for ordinary
 * orders, first asks for a fee in a dialog. The toolbar's right action clears the shipping
 * instead. Each of these paths ends in finishAndNotify, so the caller sees RESULT_OK whenever the
 * shipping was set or cleared.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration
import net.selderix.mcxd.util.Util

class TransferWayActivity : BaseActivity() {

    var transferWayAdapter: TransferWayAdapter? = null
    @BindView(R.id.toolbar)
    lateinit var toolbar: ToolbarCompat
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_way
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Clears the method with an empty name and a zero fee, and still reports RESULT_OK.
        toolbar.setOnRightClickListener{ _ ->
            Shopcart.getInstance().setShipping("", 0.0)
            finishAndNotify()
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val color = ContextCompat.getColor(mContext, R.color.line)
        recyclerView.addItemDecoration(DividerItemDecoration(1, 1, color))
        val transportWays = DataManager.getInstance().transportWays
        transferWayAdapter =
                TransferWayAdapter(mContext, transportWays)
        transferWayAdapter!!.onItemClickListener = object : TransferWayAdapter.OnItemClickListener{
            override fun onClick(position: Int, shippingName:String) {
                // Transfer and advance orders never get a fee prompt; they always store a fee of
                // 0.0.
                if (Shopcart.getInstance().current().isTransferOrder || Shopcart.getInstance().current().isAdvanceOrder) {
                    Shopcart.getInstance().setShipping(shippingName, 0.0)
                    finishAndNotify()
                } else {
                    showTransportPricePop(shippingName)
                }
            }

        }

        recyclerView.adapter = transferWayAdapter
    }

    private fun finishAndNotify() {
        // The result must be set before finish() to reach the caller. Leaving by back press sets
        // nothing, which gives the default canceled code.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showTransportPricePop(shippingName:String) {
        //自定义弹窗    提示输入运费额
        val contentView = View.inflate(mContext, R.layout.alert_edit_layout, null)
        val et = contentView.findViewById<View>(R.id.et) as EditText
        // The signed flag lets the keyboard offer a minus sign alongside digits and a decimal
        // point.
        et.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        Util.setEditTextDecimal(et, 2)
        val title = mContext.resources.getString(R.string.order_enterTransportPrice)
        et.hint = title
        AlertDialog.Builder(mContext)
            .setTitle(title)
            .setView(contentView)
            .setNegativeButton(R.string.public_cancel, null)
            .setPositiveButton(R.string.public_OK
            ) { _, _ ->
                try {
                    val money = et.text.toString().toDouble()
                    Shopcart.getInstance().setShipping(shippingName, money)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Shopcart.getInstance().setShipping(shippingName, 0.0)
                } finally {
                    // Runs after either branch, so confirming always closes the screen. The cancel
                    // button only dismisses the dialog and keeps this screen open.
                    finishAndNotify()
                }
            }
            .show()
        // Posted 100 ms later so the keyboard request runs after show() has been called and the
        // dialog's field exists on screen.
        et.postDelayed({ Util.showKeyBoard(et, 0) }, 100)
    }
}
