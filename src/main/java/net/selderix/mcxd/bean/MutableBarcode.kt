/*
 * Two barcode switches stored as integers; each check is true only when its flag equals 1, so 0 or
 * 2 read as disabled.
 */
package net.selderix.mcxd.bean

class MutableBarcode {
    private var item_ref_barcode = 0
    private var one_hand_barcode = 0

    fun isItemRefBarcodeEnable(): Boolean {
        return 1 == item_ref_barcode
    }

    fun isOneHandBarcodeEnable(): Boolean {
        return 1 == one_hand_barcode
    }
}
