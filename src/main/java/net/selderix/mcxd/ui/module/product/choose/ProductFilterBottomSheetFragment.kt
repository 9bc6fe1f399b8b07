/*
 * Shows a given product list in a full-height, non-draggable bottom sheet whose toolbar title is
 * the passed sn string. Products and sn travel through the fragment arguments. onCreateView reads
 * them and builds the toolbar, then onViewCreated builds the grid with a column count from local
 * settings. Adapter item events and the toolbar's right action both go to onProductListener. It
 * must be set before onViewCreated, because the adapter receives the value current at that moment.
 */
package net.selderix.mcxd.ui.module.product.choose

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solriro.common.fresco.listener.FrescoRecyclerScrollListener

import net.selderix.mcxd.R
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.ui.listener.OnProductListener
import net.selderix.mcxd.ui.widget.ToolbarCompat

class ProductFilterBottomSheetFragment : BottomSheetDialogFragment() {
    lateinit var toolbarCompat: ToolbarCompat
    lateinit var recyclerView: RecyclerView
    private var products: List<Product> = ArrayList()
    private var sn: String = ""
    lateinit var adapter: ProductGridAdapter
    /**
     * Not kept in the arguments, so a recreated fragment has null here until it is set again.
     */
    var onProductListener: OnProductListener? = null

    private fun initViews(view: View) {
        toolbarCompat = view.findViewById(R.id.toolbar)
        toolbarCompat.setTitle(sn)
        toolbarCompat.setSubTitle(getString(R.string.select_goods))
        // The right action reports a null product, false and an empty string; the listener decides
        // what that combination means.
        toolbarCompat.setOnRightClickListener { v: View? -> onProductListener?.onProductClick(null, false, "") }
        recyclerView = view.findViewById(R.id.recyclerview)
    }

    /**
     * Creates and configures a separate fragment rather than this one. The list is copied into an
     * ArrayList because putParcelableArrayList requires one.
     */
    fun getInstance(productList: List<Product>, sn: String): ProductFilterBottomSheetFragment {
        val fragment = ProductFilterBottomSheetFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("PRODUCT", ArrayList(productList))
        bundle.putString("SN", sn)
        fragment.setArguments(bundle)
        return fragment
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs each time the dialog is shown. Touching outside the sheet does not cancel it.
        dialog.setOnShowListener { di: DialogInterface ->
            if (di is BottomSheetDialog) {
                val bottomSheetDialog = di
                bottomSheetDialog.setCanceledOnTouchOutside(false)
                val sheetBehavior: BottomSheetBehavior<*>
                var layoutParams: ViewGroup.MarginLayoutParams?
                // Get the BottomSheet
                var bottomSheet = bottomSheetDialog
                        .findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet = if (bottomSheet is View) bottomSheet else null
                if (bottomSheet != null) {
                    layoutParams = bottomSheet.layoutParams as? ViewGroup.MarginLayoutParams
                    // MATCH_PARENT makes the sheet take the full height of its parent instead of
                    // wrapping its content.
                    layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    bottomSheet.layoutParams = layoutParams
                    sheetBehavior = BottomSheetBehavior.from(bottomSheet)
                    // Expanded state, zero peek height and skipCollapsed open the sheet fully and
                    // avoid the collapsed stop. With dragging off, it can only be closed by
                    // dismissing the dialog, not by swiping.
                    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    sheetBehavior.isFitToContents = false
                    sheetBehavior.peekHeight = 0
                    sheetBehavior.skipCollapsed = true
                    sheetBehavior.isDraggable = false
                }
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments
        // Missing arguments give an empty list and an empty title instead of failing.
        products = arguments?.getParcelableArrayList<Product>("PRODUCT") ?: ArrayList()
        val arguments1 = arguments
        sn = arguments1?.getString("SN") ?: ""

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_product_by_filter_list, container, false)
        initViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same LocalSettingHelper column count is passed to the adapter and to
        // GridLayoutManager so that they agree. The remaining adapter arguments are fixed values.
        adapter = ProductGridAdapter(products, LocalSettingHelper.getProductListShowCount(),
                false, onProductListener, 0, false, ArrayList(), ArrayList())
        recyclerView.layoutManager = GridLayoutManager(context, LocalSettingHelper.getProductListShowCount())
        recyclerView.addOnScrollListener(FrescoRecyclerScrollListener())
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
    }
}
