/*
 * Callback the presenter uses to tell the screen that a template was saved.
 */
package net.selderix.mcxd.ui.module.main.cart

import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate
import net.selderix.mcxd.ui.module.base.BaseView

interface BarCodeLabelTemplateView : BaseView {
    fun saveSuccess(barcodeLabelTemplate: BarcodeLabelTemplate)
}
