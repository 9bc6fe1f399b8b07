/*
 * Names four client kinds: customer and supplier, each also in a from-contact form.
 */
package net.selderix.mcxd.ui.module.flutter.helper

enum class ClientType {
    Customer, Supplier, CustomerFromContact, SupplierFromContact
}
