/*
 * Callbacks the presenter uses to give the activity a found company or a failure message.
 */
package net.selderix.mcxd.ui.module.customer

import net.selderix.mcxd.bean.MicroCompany
import net.selderix.mcxd.ui.module.base.BaseView

interface QueryCompanyInfoView : BaseView {

    fun success(result: MicroCompany)

    fun failed(message: String)

}
