/*
 * Callback for CapturePresenter.sendCode; fromInPut echoes the flag passed to that call.
 */
package net.selderix.mcxd.ui.module.common.capture

import net.selderix.mcxd.bean.QRCodeResult
import net.selderix.mcxd.ui.module.base.BaseView

interface CaptureView : BaseView {
    fun getQRCodeResultSuccess(fromInPut: Boolean, result: QRCodeResult)
}
