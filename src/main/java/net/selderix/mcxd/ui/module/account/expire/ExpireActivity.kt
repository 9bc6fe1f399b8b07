/*
 * Shows a blocking screen for an expired account: the retry button asks the presenter to re-check,
 * and the screen closes itself only when the presenter reports the account is no longer expired.
 */
package net.selderix.mcxd.ui.module.account.expire

import android.os.Bundle
import android.view.View
import android.widget.TextView

import butterknife.BindView

import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.base.MvpBaseActivity

class ExpireActivity : MvpBaseActivity<ExpirePresenter>(), ExpireView {
    @BindView(R.id.retry)
    lateinit var retry: TextView

    /**
     * Called by the presenter with the fresh expiry flag; while it is still true nothing happens
     * and the user stays here.
     */
    override fun checkResult(isExpire: Boolean) {
        if (!isExpire) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back is ignored; the screen only closes once the account is no longer expired
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_expire
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retry.setOnClickListener(View.OnClickListener { mPresenter.retry() })
    }
}
