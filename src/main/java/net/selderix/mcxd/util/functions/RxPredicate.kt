/*
 * Lets subclasses implement RxJava's Predicate by overriding call, which rejects every item unless
 * overridden.
 */
package net.selderix.mcxd.util.functions

import io.reactivex.functions.Predicate

abstract class RxPredicate<T> : Predicate<T> {

    open fun call(t: T): Boolean {
        return false
    }

    @Throws(Exception::class)
    override fun test(t: T & Any): Boolean {
        return call(t)
    }
}
