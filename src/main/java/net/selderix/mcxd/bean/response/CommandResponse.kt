/*
 * A response that carries an optional action/payload pair and a debug message, both exposed
 * through read-only getters and possibly null.
 */
package net.selderix.mcxd.bean.response

class CommandResponse : Response() {
    companion object {
        const val ACTION_IMPORT_RECEIPT_ORDER = "import_receipt_order"
    }

    private var data: DataBean? = null
    private var debug_msg: String? = null

    /**
     * Both fields are vals that default to empty strings, so they read as "" unless they are set
     * another way.
     */
    class DataBean {
        val action: String = ""
        val data: String = ""
    }

    fun getData(): DataBean? {
        return data
    }

    fun getDebug_msg(): String? {
        return debug_msg
    }
}
