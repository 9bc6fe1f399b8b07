/*
 * When invoked with a batch fragment, shows a confirmation dialog that uses the fragment's own
 * delete message. Only the positive button calls the fragment's delete; cancel just closes the
 * dialog.
 */
package net.selderix.mcxd.ui.module.main.cart.batch

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.main.cart.batch.base.BaseBatchOperationFragment

internal class DeleteConfirmAction(private val activity: CartBatchOperationActivity) :
    (BaseBatchOperationFragment<*, *, *>) -> Unit {

    override fun invoke(fragment: BaseBatchOperationFragment<*, *, *>) {
        AlertDialog.Builder(activity.mContext)
            .setMessage(fragment.getBatchDeleteMessage())
            .setPositiveButton(R.string.public_delete) { _, _ -> fragment.delete() }
            .setNegativeButton(R.string.public_cancel) { _, _ -> }
            .show()
            .getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(activity, R.color.dark_red))
    }
}
