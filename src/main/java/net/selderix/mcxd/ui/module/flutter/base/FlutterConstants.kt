/*
 * Holds the string keys and values shared with the Flutter side's results.
 */
package net.selderix.mcxd.ui.module.flutter.base

/**
 * <p>Description  : flutter 框架的一些返回参数.
 */
interface FlutterConstants {

    companion object {
        const val KEY_EVENT = "event"

        const val ITEM_REF = "item_ref"

        /**
         * Marks a successful result.
         */
        const val SUCCESS = "0"

        const val KEY = "key"
        const val KEY_ERR = "err"

        const val RESULT = "result"
        const val EXTRA = "extra"
        const val PARAMS = "params"

        /**
         * 优惠卷个数为0，没选
         */
        const val COUPON_NONE = "-1"

        /**
         * 隐私政策
         */
        const val PRIVACY = "privacy"
    }
}
