/*
 * Label template that stores selection as an Int: 1 means selected, any other value means not.
 */
package net.selderix.mcxd.bean.shopcart

data class BarcodeLabelTemplate(
        val template_name: String,
        val id: String,
        var select: Int
) {
    fun isSelected() = select == 1

    fun setSelected(selected: Boolean) {
        select = if (selected) 1 else 0
    }
}
