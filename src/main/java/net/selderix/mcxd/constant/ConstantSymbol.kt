/*
 * Holds shared string constants in a companion object: an underscore, a semicolon, and the texts
 * of an empty JSON object and an empty JSON array, usable as compile-time constants.
 */
package net.selderix.mcxd.constant

interface ConstantSymbol {

    companion object {
        // ................................... 符号标识 ................................
        /**
         * line:	        _
         * ensure:	        ;
         * empty:           {}
         * empty:           []
         */
        const val LINE= "_"
        const val SEMICOLON= ";"
        const val EMPTY_BEAN= "{}"
        const val EMPTY_LIST= "[]"
    }


}
