/*
 * Runs a camera barcode scan and hands the decoded text back to the host activity, along with the
 * position and color id the fragment was opened with. newInstance stores the arguments.
 * onViewCreated reads them, calls PdaScanHelper.closeScan, hides the toolbar, sizes the viewfinder
 * and wires the close button. initCropRect copies that frame into mCropRect. onResult sends the
 * scan through CommonActivity.sendResult, and onDestroy calls PdaScanHelper.openScan to pair with
 * the earlier closeScan.
 */
package net.selderix.mcxd.ui.module.common

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import butterknife.BindView

import com.solriro.zennelia.common.utils.DensityUtil
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import net.selderix.mcxd.R
import net.selderix.mcxd.helper.PdaScanHelper
import net.selderix.mcxd.ui.widget.StateImageView
import net.selderix.mcxd.ui.widget.ViewFinderView
import net.selderix.mcxd.util.Util

class BarcodeFragment : BaseCameraFragment() {

    @BindView(R.id.barcode_scanner)
    lateinit var barcodeView: DecoratedBarcodeView

    @BindView(R.id.viewfinder_view)
    lateinit var mFinderView: ViewFinderView

    @BindView(R.id.close)
    lateinit var stateImageView: StateImageView


    private var colorId: Long? = null
    private var position: Int = 0

    override fun getBarCodeView(): DecoratedBarcodeView = barcodeView

    override fun getLayoutId(): Int =
        R.layout.fragment_barcode

    /**
     * Reads the frame assigned in onViewCreated, so the crop area matches the drawn viewfinder.
     */
    override fun initCropRect() {
        val r = mFinderView.frame
        mCropRect.set(r.left, r.top, r.right, r.bottom)
    }

    override fun onDestroy() {
        PdaScanHelper.openScan()
        super.onDestroy()
    }

    override fun onResult(result: String) {
        // An empty scan sends nothing, and the fragment stays open.
        if (!TextUtils.isEmpty(result)) {
            val intent = Intent()
            intent.putExtra("SKU_BARCODE", result)
            intent.putExtra("EXTRA_COLORID", colorId)
            intent.putExtra("EXTRA_POSITION", position)
            // Results are only delivered when the host is a CommonActivity; under any other
            // activity the scan is dropped.
            if (activity is CommonActivity) {
                (activity as CommonActivity).sendResult(true, intent)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PdaScanHelper.closeScan()
        if (activity is CommonActivity) {
            (activity as CommonActivity).HideToolbar()
        }
        // Without arguments, position stays 0 and colorId stays null. With arguments but a missing
        // key, Bundle.getInt and getLong return 0.
        if (arguments != null) {
            position = arguments!!.getInt("EXTRA_POSITION")
            colorId = arguments!!.getLong("EXTRA_COLORID")
        }

        // Frame is inset 20dp from the left, ends 20dp plus 1px short of the right edge, and is
        // 400dp tall around the screen's vertical middle. At density 3 on a 1080x1920 screen, this
        // gives Rect(60, 360, 1019, 1560).
        val screenHeight = Util.getScreenHeight()
        val left = DensityUtil.dip2px(context, 20f)
        val right = DensityUtil.getScreenW(context) - left - 1
        val top = screenHeight / 2 - DensityUtil.dip2px(context, 200f)
        val bottom = screenHeight / 2 + DensityUtil.dip2px(context, 200f)
        val frame = Rect(left, top, right, bottom)
        mFinderView.frame = frame
        mFinderView.setMaskColor(Color.parseColor("#90000000"))
        // Finishes the whole host activity, not just this fragment.
        stateImageView.setOnClickListener {
            activity?.finish()
        }
    }

    companion object {

        fun newInstance(argument: Bundle): BarcodeFragment {
            val fragment = BarcodeFragment()
            fragment.arguments = argument
            return fragment
        }
    }

}
