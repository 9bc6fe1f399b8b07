/*
 * Marks String parameters, such as the type of sendTrigger, that should hold one of the trigger
 * names in its companion. The annotation is kept at runtime, but nothing here checks the value, so
 * any string still compiles.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

@Retention(AnnotationRetention.RUNTIME)
annotation class FlutterTriggerType {
    companion object {

        /**
         * app 启动时
         */
        const val LAUNCH = "launch"
        /**
         * 识别初始化阶段
         */
        const val INIT = "initializing"
        /**
         *  员工进入首页时触发
         */
        const val STAFF_ENTER_HOME_PAGE = "staff_enter_home_page"

        /**
         *  员工登陆
         */
        const val STAFF_LOGIN = "staff_login"

        /**
         *  员工登出
         */
        const val STAFF_LOGOUT = "staff_logout"

        /**
         *  切换语言
         */
        const val SWITCH_LANGUAGE = "switch_language"

        /**
         *   每天首次进入的触发器
         */
        const val FIRST_EVERY_DAY = "first_every_day"

        /**
         *   10分钟周期
         */
        const val MINUTE_10 = "10minute_"

        /**
         *   每小时的触发器
         */
        const val HOUR = "hour_"

    }
}
