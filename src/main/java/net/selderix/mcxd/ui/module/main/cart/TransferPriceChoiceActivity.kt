/*
 * Shows a list of price options for a transfer order and closes when one is picked or the cancel
 * control is tapped. initData fills priceList first, then initView builds TransferPriceAdapter
 * from it, so the two must run in that order. The adapter's click callback decides the outcome:
 * RESULT_OK is set only when it reports a change, and the screen finishes either way. Callers
 * start it through getIntent and read the result code.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import net.selderix.mcxd.R
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.bean.TransferPrice
import net.selderix.mcxd.helper.ConfigHelper
import net.selderix.mcxd.ui.dialog.adapter.TransferPriceAdapter
import net.selderix.mcxd.ui.module.base.BaseActivity

class TransferPriceChoiceActivity : BaseActivity() {
    @BindView(R.id.title)
    lateinit var titleTextView : TextView
    @BindView(R.id.recyclerview)
    lateinit var recyclerView : RecyclerView
    /**
     * Holds the options in display order. Each TransferPrice carries a numeric id and a label, and
     * the ids are not list positions.
     */
    var priceList: ArrayList<TransferPrice> = ArrayList()
    var adapter:TransferPriceAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_price
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
    }

    @OnClick(R.id.cancel)
    fun onCancel(){
        // Finishes without setting a result, so the caller receives the default canceled code.
        finish()
    }

    private fun initData() {
        // With the flag on, the list gets four sale prices with ids 0 to 3. Each label is the
        // localized name followed by the configured alias for keys price_1 to price_4. With the
        // flag off, the list gets a single generic sale price with id 0.
        if (EnableCenter.isShowTransferOrderABCDPrice()) {
            val alasPrice = ConfigHelper.getTransferPriceAlias("price_1")
            val priceAString = resources.getString(R.string.sale_price_a)
            val price1 = TransferPrice(0, priceAString + alasPrice)
            priceList.add(price1)

            val alasPrice2 = ConfigHelper.getTransferPriceAlias("price_2")
            val priceBString = resources.getString(R.string.sale_price_b)
            val price2 = TransferPrice(1, priceBString + alasPrice2)
            priceList.add(price2)

            val alasPrice3 = ConfigHelper.getTransferPriceAlias("price_3")
            val priceCString = resources.getString(R.string.sale_price_c)
            val price3 = TransferPrice(2, priceCString + alasPrice3)
            priceList.add(price3)

            val alasPrice4 = ConfigHelper.getTransferPriceAlias("price_4")
            val priceDString = resources.getString(R.string.sale_price_d)
            val price4 = TransferPrice(3, priceDString + alasPrice4)
            priceList.add(price4)
        } else {
            val priceString = resources.getString(R.string.public_salePrice)
            val price = TransferPrice(0, priceString)
            priceList.add(price)
        }

        //进货价
        val priceIString = resources.getString(R.string.item_purchasePrice)
        // The purchase price is always appended with id 4. The list therefore has five entries
        // (ids 0 to 4) with the flag on and two entries (ids 0 and 4) with it off.
        val price5 = TransferPrice(4, priceIString)
        priceList.add(price5)
    }

    private fun initView() {
        titleTextView.text = resources.getString(R.string.order_transferPrice)
        adapter = TransferPriceAdapter(this, priceList)
        adapter!!.setOnItemClickListener(object : TransferPriceAdapter.OnItemClickListener{
            override fun onClick(hasChange: Boolean) {
                // Without a change, the caller gets the default canceled code, the same as tapping
                // cancel.
                if (hasChange) {
                    this@TransferPriceChoiceActivity.setResult(Activity.RESULT_OK)
                }
                finish()
            }
        })

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, TransferPriceChoiceActivity::class.java)
        }
    }
}
