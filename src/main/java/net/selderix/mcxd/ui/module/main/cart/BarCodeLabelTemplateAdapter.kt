/*
 * Shows each template as a row with its name and a tick image that is visible only for the
 * selected one. Taps are forwarded to onItemClickListener with the row's position and template,
 * and the adapter itself never changes the selection.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import net.selderix.mcxd.R
import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter

class BarCodeLabelTemplateAdapter(context: Context, list: List<BarcodeLabelTemplate>) : MRecyclerBaseAdapter<BarcodeLabelTemplate, BarCodeLabelTemplateAdapter.ViewHolder>(context, list) {

    var onItemClickListener: OnItemClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.item_barcode_label_template
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, item: BarcodeLabelTemplate, position: Int) {
        holder.name.text = item.template_name
        // Only the name text is clickable, and position is the value captured when the row was
        // bound; with no listener set, a tap does nothing.
        holder.name.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.onClick(position, item)
            }
        }
        // INVISIBLE rather than GONE keeps the image's space, so names stay aligned whether a row
        // is selected or not.
        holder.selectedImageView.visibility = if (item.isSelected()) View.VISIBLE else View.INVISIBLE
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tv_name)
        lateinit var name: TextView
        @BindView(R.id.img_select)
        lateinit var selectedImageView: ImageView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    interface OnItemClickListener {
        fun onClick(position: Int, tagHistoryTemplate: BarcodeLabelTemplate)
    }
}
