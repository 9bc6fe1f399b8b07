package net.selderix.mcxd.ui.dialog.order

/**
 * Receives the print count chosen in LogisticOrderNumberDialog.
 */
interface OnLogisticNumberDialogListener {
    /**
     * 物流打印数量
     * @param num 打印数量
     */
    fun onNumSetClick(num: Int)
}
