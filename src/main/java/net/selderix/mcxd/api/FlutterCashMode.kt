/*
 * A source-retention annotation whose companion object holds four string constants, each tying a
 * mode name to a fixed key value.
 */
package net.selderix.mcxd.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class FlutterCashMode {

    companion object {

        const val FROM_CREATE_ORDER: String = "from_create_order"

        const val FROM_UPDATE_ORDER: String = "from_updated_order"

        const val FROM_UPDATING_ORDER: String = "from_updating_order"

        /**
         * 相关数据
         */
        const val FROM_RELATION: String = "from_relation"
    }
}
