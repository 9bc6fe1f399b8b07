/*
 * RxJava Function whose apply forwards to call; a subclass must override call or apply, since the
 * default call throws.
 */
package net.selderix.mcxd.util

import io.reactivex.functions.Function

open abstract class RxFunction<T : Any, R:Any> : Function<T,R>{
    @Throws(Exception::class)
    override fun apply(t: T): R {
       return call(t)
    }

    open fun call(t: T): R {
        throw RuntimeException("if call method not be override ,apply method must be override")
    }

}
