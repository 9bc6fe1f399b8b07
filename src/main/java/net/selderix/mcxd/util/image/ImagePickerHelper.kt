/*
 * This object asks for storage read access with a shown reason, and starts the given picker only
 * once access is granted. A denial ends the flow with no picker and no result callback.
 */
package net.selderix.mcxd.util.image

import android.Manifest
import android.content.Context
import net.selderix.mcxd.R
import net.selderix.mcxd.util.PermissionAskListener
import net.selderix.mcxd.util.RxPermissionUtil

object ImagePickerHelper {

    /** Asks for the storage permission first; without a picker (or the permission) nothing happens. */
    fun requestPermissionAndPickImages(context: Context, manager: SmartImagePickerManager?, allowMultiple: Boolean) {
        // The null check comes first, so no permission dialog appears when there is no picker to
        // run.
        manager ?: return
        RxPermissionUtil.requestPermissionWithReason(context, context.getString(R.string.public_permission_storage),
            object : PermissionAskListener {
                override fun doAfterGrand(vararg permission: String?) {
                    manager.pickImages(allowMultiple)
                }

                override fun doAfterDenied(vararg permission: String?) {
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
