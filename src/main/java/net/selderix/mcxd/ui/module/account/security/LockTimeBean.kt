/*
 * Holds one lock-time choice and its label: time 0 gives the Option_setPsw_now text, and any other
 * value is formatted into the new_minute text.
 */
package net.selderix.mcxd.ui.module.account.security

import net.selderix.mcxd.R
import net.selderix.mcxd.api.ConstantKeyManager

data class LockTimeBean(var time: Int, var isSelected: Boolean) {
    fun getLockTime() = if (time == 0) ConstantKeyManager.getInstance().getKeyText(R.string.Option_setPsw_now) else String.format(ConstantKeyManager.getInstance().getKeyText(R.string.new_minute), time.toString())
}
