/*
 * Holds the relative path of the birthday-reminder web page as a compile-time constant.
 */
package net.selderix.mcxd.ui.module.flutter.base

interface FlutterWebUrl {

    companion object {
        /**
         * 生日提醒Web页
         */
        const val BIRTHDAY_REMIND = "/birthday-reminder.html"
    }

}
