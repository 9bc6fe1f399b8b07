/*
 * Generic holder whose single nullable data field starts null and is exposed as a plain JVM field.
 */
package net.selderix.mcxd.bean

import kotlin.jvm.JvmField

class DataWrapper<T> {
    @JvmField
    var data //返回为数组时，客户端实体类需要用ListWrapper包裹
            : T? = null
}
