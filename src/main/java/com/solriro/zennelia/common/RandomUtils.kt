/*
 * Produces random integers in a half-open range, such as four-digit codes.
 */
package com.solriro.zennelia.common

import java.util.Random

class RandomUtils {
    companion object {

        @JvmStatic
        fun generate1000to9999(): Int {
            return generateRandom(1000, 10000)
        }

        @JvmStatic
        fun generateRandom(min: Int, max: Int): Int {
            val r = Random()
            // The result lies in [min, max), so 1000 and 10000 give values from 1000 to 9999.
            return r.nextInt(max - min) + min
        }
    }
}
