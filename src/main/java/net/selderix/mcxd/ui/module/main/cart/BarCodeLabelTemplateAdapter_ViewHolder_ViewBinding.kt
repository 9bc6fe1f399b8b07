/*
 * Binds the view holder's two fields: the constructor looks up tv_name and img_select in the row
 * view and fails if either is missing or of another type. unbind only drops the reference to the
 * holder, and a second call throws IllegalStateException.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils
import net.selderix.mcxd.R

// ButterKnife finds this binding by its class name
class `BarCodeLabelTemplateAdapter$ViewHolder_ViewBinding` : Unbinder {
  private var target: BarCodeLabelTemplateAdapter.ViewHolder? = null

  @UiThread
  constructor(target: BarCodeLabelTemplateAdapter.ViewHolder, source: View) {
    this.target = target

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView::class.java)
    target.selectedImageView = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'selectedImageView'", ImageView::class.java)
  }

  override fun unbind() {
    this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null
  }
}
