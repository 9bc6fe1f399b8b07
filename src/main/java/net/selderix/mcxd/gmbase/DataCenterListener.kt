/*
 * Callback that receives a data type name and its key-value map for saving.
 */
package net.selderix.mcxd.gmbase

interface DataCenterListener {
    fun saveData(type: String, data: Map<String, Any>)
}
