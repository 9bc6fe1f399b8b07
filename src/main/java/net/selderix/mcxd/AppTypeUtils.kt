package net.selderix.mcxd

/**
 * Fixed flags: isZennelia always returns true, every other check returns false, and getLogicType
 * always returns 0.
 */
class AppTypeUtils {

    companion object {
        @JvmStatic
        fun isZennelia(): Boolean {
            return true
        }

        @JvmStatic
        fun isMiniZenneLia(): Boolean {
            return false
        }

        @JvmStatic
        fun isCustom(): Boolean {
            return false
        }

        @JvmStatic
        fun isFirst(): Boolean {
            return false
        }

        @JvmStatic
        fun isForeign(): Boolean {
            return false
        }

        @JvmStatic
        fun getLogicType(): Int {
            return 0
        }

    }

}
