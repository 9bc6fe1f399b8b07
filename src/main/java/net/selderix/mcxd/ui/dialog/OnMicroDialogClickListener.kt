/*
 * Callback fired by the dialog's query button just before it dismisses.
 */
package net.selderix.mcxd.ui.dialog

interface OnMicroDialogClickListener {
    fun onUseCompanyInfoClick()
}
