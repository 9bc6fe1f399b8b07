/*
 * Bundles the address list with a position and a current address entry.
 */
package net.selderix.mcxd.bean

class EditCustomerAddress(
    var allAddress: List<CustomerAddressUpload>,
    var position: Int,
    var current: CustomerAddressUpload
)
