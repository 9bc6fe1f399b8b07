/*
 * Lets the user pick one barcode label template from a list and confirm the choice with the
 * server. onCreate copies the templates held by DataManager into a local list, which the adapter
 * shows. Tapping a name goes to the presenter, and only its success callback saveSuccess marks the
 * choice locally, writes the list back to DataManager and closes the screen with RESULT_OK.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.app.Activity
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate
import net.selderix.mcxd.ui.module.base.MvpBaseActivity
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration

class BarCodeLabelTemplateActivity : MvpBaseActivity<BarCodeLabelTemplateActivityPresenter>(), BarCodeLabelTemplateView {

    @BindView(R.id.toolbar)
    lateinit var toolbar: ToolbarCompat
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    var barCodeLabelTemplateAdapter: BarCodeLabelTemplateAdapter? = null
    var barcodeLabelTemplateList: ArrayList<BarcodeLabelTemplate> = ArrayList()

    private fun finishAndNotify() {
        // RESULT_OK lets the calling screen know that a new template was chosen.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun initView() {

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val lineColor = ContextCompat.getColor(mContext, R.color.line)
        recyclerView.addItemDecoration(DividerItemDecoration(1, 1, lineColor))

        barCodeLabelTemplateAdapter = BarCodeLabelTemplateAdapter(mContext, barcodeLabelTemplateList)
        barCodeLabelTemplateAdapter?.onItemClickListener = object : BarCodeLabelTemplateAdapter.OnItemClickListener {
            override fun onClick(position: Int, barcodeLabelTemplate: BarcodeLabelTemplate) {
                // This goes to the presenter, not to the save method below, so nothing changes
                // locally until the server answers.
                mPresenter.save(barcodeLabelTemplate)
            }
        }
        recyclerView.adapter = barCodeLabelTemplateAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_barcode_label_template
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is filled before initView because the adapter is built over it.
        barcodeLabelTemplateList.addAll(DataManager.getInstance().barcodeLabelTemplateList)
        initView()
    }

    // Marks only the given template as selected and stores the list
    fun save(barcodeLabelTemplate: BarcodeLabelTemplate) {
        // Matching is by id, so with ids 1, 2 and 3 and a tap on 2, only template 2 ends up
        // selected; templates sharing the tapped id would all be selected.
        for (template in barcodeLabelTemplateList) {
            if (template.id == barcodeLabelTemplate.id) {
                template.setSelected(true)
            } else {
                template.setSelected(false)
            }
        }
        DataManager.getInstance().barcodeLabelTemplateList = barcodeLabelTemplateList
    }

    override fun saveSuccess(barcodeLabelTemplate: BarcodeLabelTemplate) {
        save(barcodeLabelTemplate)
        finishAndNotify()
    }
}
