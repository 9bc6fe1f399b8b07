/*
 * Stores a key and a language with a time; equals compares key and lang only.
 */
package net.selderix.mcxd.bean

class UploadLanguageBean(
    //时间
    var time: Long,
    //参数
    var key: String,
    //语言
    var lang: String
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as UploadLanguageBean
        return key == that.key && lang == that.lang
    }

    /**
     * time is ignored, as in equals.
     */
    override fun hashCode(): Int {
        // Hashing only the key agrees with equals, because equal objects share a key; entries with
        // the same key but a different lang get the same hash.
        return key.hashCode()
    }
}
