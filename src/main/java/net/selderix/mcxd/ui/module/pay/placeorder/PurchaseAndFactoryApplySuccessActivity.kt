/*
 * Confirmation screen for a purchase and factory application. The OK button, which finishes the
 * activity, is the only way out.
 */
package net.selderix.mcxd.ui.module.pay.placeorder

import android.os.Bundle
import android.widget.Button

import butterknife.BindView

import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.base.BaseActivity

class PurchaseAndFactoryApplySuccessActivity : BaseActivity() {

    @BindView(R.id.btn_ok)
    lateinit var okButton: Button


    override fun getLayoutId(): Int {
        return R.layout.activity_purchase_and_factory_success
    }

    /**
     * The empty override swallows the back key, so a system back press leaves this screen open.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        okButton.setOnClickListener {
            finish()
        }
    }

}
