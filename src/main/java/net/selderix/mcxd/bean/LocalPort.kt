/*
 * Mutable holder for a token, ids and sync times, all starting empty or zero.
 */
package net.selderix.mcxd.bean

class LocalPort(
        var token: String = "",
        var uTime: Long = 0L,
        var companyId: Long = 0L,
        var staffId: Long = 0L,
        var stockSyncTime: Long = 0L,
        var barcodeSyncTime: Long = 0L

)
