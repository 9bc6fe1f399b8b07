/*
 * Compile-time string keys and two integer flags, held in the companion of an internal interface
 * so they are visible only within this module.
 */
package net.selderix.mcxd.ui.module.flutter.constant

internal interface FlutterSign {
    companion object {
        const val ENTER = "enter"
        const val CLOSE = "close"
        const val RESULT = "ActivityResult"
        const val BIND = "bind"
        const val LONG_PRESS = "longPress"
        const val ZERO = 0
        const val ONE = 1
        const val STAFF_ID = "staffId"
        const val COMPANY_ID = "companyId"
    }
}
