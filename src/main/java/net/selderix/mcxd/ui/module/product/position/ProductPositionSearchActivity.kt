/*
 * Searches products by item_ref and returns the one the user taps as this activity's result. An
 * optional ITEM_REF extra fills the field and runs a search at once. The keyboard search or done
 * action, or a tap on the field's right-hand drawable, also searches. Results replace the contents
 * of productList, which the search-mode adapter shares, so notifyDataSetChanged shows them.
 * initData must run before initView, because initView reads itemRef.
 */
package net.selderix.mcxd.ui.module.product.position

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import net.selderix.mcxd.R
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration
import net.selderix.mcxd.util.T

class ProductPositionSearchActivity : BaseActivity() {

    companion object {
        const val ITEM_REF = "item_ref"
        const val PRODUCT_ID = "product_id"
    }

    @BindView(R.id.edit_item_ref)
    lateinit var itemRefEditText: EditText

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView
    lateinit var productPositionAdapter: ProductPositionAdapter


    /**
     * This is the same list instance handed to the adapter, so it must be changed in place, never
     * reassigned.
     */
    var productList = ArrayList<Product>()
    var itemRef: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_product_position_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
    }

    fun initData() {
        // A missing extra becomes an empty string, which skips the initial search.
        itemRef = intent.getStringExtra(ITEM_REF) ?: ""
    }

    fun initView() {

        // This makes the keyboard show a search key. Both DONE and SEARCH are accepted below.
        itemRefEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH;
        itemRefEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(itemRefEditText.text.toString())
                true
            } else {
                false
            }
        }
        // Tapping the right compound drawable also triggers the search
        val drawable = itemRefEditText.compoundDrawables[2]
        itemRefEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // For example, with the field 1000 wide and a drawable 48 wide, an up event at x
                // 952 or more searches.
                if (event.x >= (itemRefEditText.width - drawable.bounds.width())) {
                    search(itemRefEditText.text.toString())
                    return@setOnTouchListener true
                }
            }
            // Returning false for other touches lets the EditText handle them normally, for
            // example cursor placement.
            return@setOnTouchListener false
        }

        productPositionAdapter = ProductPositionAdapter(productList, true)
        productPositionAdapter.listener = object : ProductPositionListener {
            override fun onProductSelect(product: Product) {
                // The result is the launching intent with PRODUCT_ID added, so the caller also
                // gets back its original extras such as ITEM_REF.
                this@ProductPositionSearchActivity.setResult(Activity.RESULT_OK, this@ProductPositionSearchActivity.intent.putExtra(PRODUCT_ID, product.id))
                this@ProductPositionSearchActivity.finish()
            }

            // Left empty, because the delete icon is hidden in search mode.
            override fun onProductRemove(product: Product) {}
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(DividerItemDecoration(1, 2, ContextCompat.getColor(mContext, R.color.line)))
        recyclerView.adapter = productPositionAdapter

        // The initial search runs only after the adapter is attached, so its notifyDataSetChanged
        // reaches the RecyclerView.
        if (itemRef.isNotEmpty()) {
            itemRefEditText.setText(itemRef)
            search(itemRef)
        }

    }

    private fun search(itemRef: String) {
        val products = SessionHelper.getProductLikeItemRef(itemRef)
        // When nothing matches, the previous results stay on screen and only a toast is shown.
        if (products.isNotEmpty()) {
            productList.clear()
            productList.addAll(products)
            productPositionAdapter.notifyDataSetChanged()
        } else {
            T.showShort(mContext.getString(R.string.public_invalid_good))
        }
    }
}
