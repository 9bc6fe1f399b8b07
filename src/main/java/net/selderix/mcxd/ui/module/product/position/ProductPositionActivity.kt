/*
 * Binds a position to a list of products. The user types or scans the position, then adds products
 * either by barcode lookup or by item number search in a separate screen. Found products go into
 * productList, which the adapter displays from the same instance. The toolbar's right button is
 * enabled only while both a position and at least one product are present, and pressing it passes
 * both to the presenter. After a successful bind, the screen resets for the next position.
 */
package net.selderix.mcxd.ui.module.product.position

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import info.hoang8f.android.segmented.SegmentedGroup

import net.selderix.mcxd.R
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.ui.helper.ScanHelper
import net.selderix.mcxd.ui.helper.ScanResultCallback
import net.selderix.mcxd.ui.module.base.MvpBaseActivity
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration
import net.selderix.mcxd.util.T

class ProductPositionActivity : MvpBaseActivity<ProductPositionPresenter>(), ProductPositionView {

    @BindView(R.id.toolbar)
    lateinit var toolbar: ToolbarCompat

    @BindView(R.id.img_scan_position)
    lateinit var positionImg: ImageView

    @BindView(R.id.img_scan_code)
    lateinit var codeImg: ImageView

    @BindView(R.id.segment)
    lateinit var segmentedGroup: SegmentedGroup

    @BindView(R.id.layout_container)
    lateinit var containerLayout: LinearLayout

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.edit_code)
    lateinit var codeEditText: EditText

    @BindView(R.id.edit_position)
    lateinit var positionEditText: EditText

    /**
     * Mirrors the position field's text; together with productList it decides whether binding is
     * allowed.
     */
    var productPosition = ""
    /**
     * Chosen by the segmented control; true means barcode lookup, false means item number search
     * in ProductPositionSearchActivity.
     */
    var isCodeSearch: Boolean = true
    lateinit var productPositionAdapter: ProductPositionAdapter
    /**
     * The adapter receives this same list, so every change here must be followed by
     * notifyDataSetChanged.
     */
    var productList: ArrayList<Product> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_product_position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initView() {
        toolbar.setOnRightClickListener { mPresenter.bind(productPosition, productList) }
        positionImg.setOnClickListener { ScanHelper.scanWithAskPermission(mContext, object : ScanResultCallback {
            override fun scanResult(result: String) {
                positionEditText.setText(result)
            }
        })}

        positionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The product container is shown once a position is entered. Clearing the text does
            // not hide it again; only onBindSuccess does.
            override fun afterTextChanged(s: Editable?) {
                productPosition = s.toString()
                updateBindButton()
                if (productPosition.isNotEmpty()) {
                    containerLayout.visibility = View.VISIBLE
                }
            }
        })
        positionEditText.imeOptions = EditorInfo.IME_ACTION_DONE

        // Any other checked id leaves the search mode and hint unchanged.
        segmentedGroup.setOnCheckedChangeListener { _, checkedId ->
            @SuppressLint("ResourceType")
            when (checkedId) {
                R.id.rb_code -> {
                    isCodeSearch = true
                    codeEditText.hint = getString(R.string.item_ItemBarCode)
                }
                R.id.rb_item_ref -> {
                    isCodeSearch = false
                    codeEditText.hint = getString(R.string.item_No_)
                }
                else -> {
                }
            }
        }

        codeEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Any editor action starts a search, and returning true consumes the event.
        codeEditText.setOnEditorActionListener { _, _, _ ->
            search()
            true
        }

        // Index 2 of compoundDrawables is the right-hand drawable (order: left, top, right,
        // bottom). It is read once here and used as the tap target for searching.
        val drawable: Drawable = codeEditText.compoundDrawables[2]
        // 触摸
        codeEditText.setOnTouchListener{ _, event ->
            when {
                // A touch counts as hitting the icon when it falls within the drawable's width
                // from the right edge; for example, with width 600 and drawable 48, x ≥ 552. DOWN
                // is consumed there so the matching UP arrives, and UP runs the search. Touches
                // elsewhere return false so normal editing proceeds.
                event.action == MotionEvent.ACTION_DOWN -> if (event.x >= codeEditText.width - drawable.bounds.width()) {
                    return@setOnTouchListener true
                }
                event.action == MotionEvent.ACTION_UP -> if ((event.x >= codeEditText.width - drawable.bounds.width())) {
                    search()
                    return@setOnTouchListener true
                }
            }
            false
        }
        // A scanned code fills the field and searches at once.
        codeImg.setOnClickListener { ScanHelper.scanWithAskPermission(mContext, object : ScanResultCallback {
            override fun scanResult(result: String) {
                codeEditText.setText(result)
                search()
            }
        })}

        productPositionAdapter = ProductPositionAdapter(productList, false)
        productPositionAdapter.listener = object : ProductPositionListener {
            override fun onProductSelect(product: Product) {

            }

            // Removal shrinks the list, so the bind button is re-evaluated.
            override fun onProductRemove(product: Product) {
                updateBindButton()
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(DividerItemDecoration(1, 1, ContextCompat.getColor(mContext, R.color.line)))
        recyclerView.adapter = productPositionAdapter

        // Both values start empty, so the bind button begins disabled.
        updateBindButton()
    }

    fun search() {
        // In barcode mode, the trimmed text goes to the presenter, then moves into the hint while
        // the field is cleared for the next entry. In item number mode, the untrimmed text opens
        // the search screen under request code 1555.
        if (isCodeSearch) {
            mPresenter.searchProduct(codeEditText.text.toString().trim())
            codeEditText.hint = codeEditText.text.toString()
            codeEditText.setText("")
        } else {
            val intent = Intent(mContext, ProductPositionSearchActivity::class.java).apply { putExtra("item_ref", codeEditText.text.toString()) }
            startActivityForResult(intent, 1555)
        }
    }

    private fun updateBindButton() {
        toolbar.rightTextView.isEnabled = productPosition.isNotEmpty() && productList.isNotEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && requestCode == 1555) {
            // A null intent yields null, and a missing extra yields -1; only a real id triggers a
            // lookup.
            val productId = data?.getLongExtra("product_id", -1)
            if (productId != null && productId != -1L) {
                mPresenter.searchProductById(productId)
            }
        }
    }

    override fun onBindSuccess() {
        // Clearing the position text fires afterTextChanged, which sets productPosition to empty
        // and so disables the bind button before the list is cleared.
        positionEditText.setText("")
        codeEditText.setText("")
        containerLayout.visibility = View.GONE
        productList.clear()
        productPositionAdapter.notifyDataSetChanged()
    }

    override fun onSearchSuccess(product: Product) {
        // Products already in the list are ignored, judged by Product equality, so one scanned
        // twice appears once.
        if (!productList.contains(product)) {
            productList.add(product)
            productPositionAdapter.notifyDataSetChanged()
        }
        updateBindButton()
    }

    override fun onSearchFail() {
        T.showShort(mContext.getString(R.string.public_invalid_good))
    }
}
