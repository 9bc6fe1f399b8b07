/*
 * Ties each scene constant to a fixed biKey string; one exists.
 */
package net.zennelia.admin.module.drawer.data

enum class SceneProtocol(val biKey: String) {
    DOCUMENT_LIST("documentList_sale")
}
