/*
 * Settings screen for the app lock. A switch opens SetLockAppPassWordActivity, and a row opens
 * LockAppTimeActivity to pick the auto-lock time. The displayed state comes from MMKVHelper. The
 * switch is on, and the time row visible, only when an app password is stored. initAutoLayout
 * reads these values in onCreate and again in onResume, so changes made on the child screens
 * appear on return.
 */
package net.selderix.mcxd.ui.module.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import butterknife.BindView

import net.selderix.mcxd.R
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.account.security.LockAppTimeActivity
import net.selderix.mcxd.ui.module.account.security.SetLockAppPassWordActivity
import net.selderix.mcxd.ui.module.base.BaseActivity

class SecurityActivity : BaseActivity() {

    @BindView(R.id.auto_lock_time_layout)
    lateinit var autoLockLayout: LinearLayout
    @BindView(R.id.switch_app_lock)
    lateinit var switchLock: SwitchCompat
    @BindView(R.id.tv_lock_type)
    lateinit var tvLockType: TextView

    /**
     * Request codes given to startActivityForResult for the time picker and the password screen.
     */
    companion object {
        const val CHOOSE_LOCK_TIME = 1
        const val LOCK_PASSWORD = 2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_security
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAutoLayout()
        autoLockLayout.setOnClickListener {
            val i = Intent(this, LockAppTimeActivity::class.java)
            startActivityForResult(i, CHOOSE_LOCK_TIME)
        }
        // A click only opens the password screen; the switch's shown state is set again from
        // storage by initAutoLayout in onResume.
        switchLock.setOnClickListener {
            val isPassWordEmpty = MMKVHelper.isAppPasswordEmpty()
            val intent = Intent(this, SetLockAppPassWordActivity::class.java)
            // Passes type 1 when no app password is stored and 2 otherwise.
            intent.putExtra("type", if (isPassWordEmpty) 1 else 2)
            startActivityForResult(intent, LOCK_PASSWORD)
        }
    }

    /**
     * Rereads stored settings each time the screen returns to the foreground, for example after a
     * child screen closes.
     */
    override fun onResume() {
        super.onResume()
        initAutoLayout()
    }

    private fun initAutoLayout(){
        val isPassWordEmpty = MMKVHelper.isAppPasswordEmpty()
        switchLock.isChecked = !isPassWordEmpty
        autoLockLayout.visibility = if (isPassWordEmpty) View.GONE else View.VISIBLE
        val time = MMKVHelper.getLockAppTime()
        // A stored time of 0 shows the Option_setPsw_now text; any other value, for example 5, is
        // put into the new_minute format as "5".
        val type = if (time == 0) {
            getString(R.string.Option_setPsw_now)
        } else {
            String.format(getString(R.string.new_minute), time.toString())
        }
        tvLockType.text = type
    }
}
