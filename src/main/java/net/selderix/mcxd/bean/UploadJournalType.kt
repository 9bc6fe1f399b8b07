/*
 * Lists the journal kinds, each with the lowercase string held in key.
 */
package net.selderix.mcxd.bean

enum class UploadJournalType(val key: String) {
    /**网络日志*/
    JOURNAL_NET("journal_net"),

    /**数据库日志*/
    JOURNAL_LOCAL("journal_local"),

    /**Flutter的日志*/
    JOURNAL_FLUTTER_DATA_CENTER("journal_flutter_data_center"),

    /** 手机基本信息 **/
    JOURNAL_INFO("journal_info")
}
