/*
 * Looks up a ViewHolder's two views by id when constructed and assigns them to its shop and select
 * fields. unbind only drops the stored reference.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.UiThread

import butterknife.Unbinder
import butterknife.internal.Utils

import net.selderix.mcxd.R

class `ShopcartShopSelectAdapter$ViewHolder_ViewBinding` @UiThread constructor(
        target: ShopcartShopSelectAdapter.ViewHolder,
        source: View
) : Unbinder {
  private var target: ShopcartShopSelectAdapter.ViewHolder?

  init {
    this.target = target
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.shop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'shop'", TextView::class.java)
    target.select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'select'", ImageView::class.java)
  }

  override fun unbind() {
    // A second unbind call throws. The views already assigned to the holder are not cleared.
    this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null
  }
}
