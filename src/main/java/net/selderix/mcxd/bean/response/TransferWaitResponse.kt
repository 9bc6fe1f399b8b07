/*
 * Response subtype carrying a single mutable total_num count, required at construction.
 */
package net.selderix.mcxd.bean.response

class TransferWaitResponse(
    var total_num: Int
): Response()
