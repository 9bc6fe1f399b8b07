/*
 * Callbacks through which HeadScanEditView reports scans, searches, taps and switch changes.
 */
package net.selderix.mcxd.ui.widget.hiddenListView

interface HeadScanListener {
    fun scanFail()
    fun scan(productId: Long, skuId: List<Long>)
    fun onFullScreenScanClick()
    fun onSearchResult(str: String)
    fun onRfidClick()
    fun onlyShowRemainPendingChange(isChecked: Boolean)
}
