/*
 * Callback interface with a single hook for product synchronisation.
 */
package net.selderix.mcxd.service

interface UpdateBaseListener {

    //商品同步
    fun productSync()
}
