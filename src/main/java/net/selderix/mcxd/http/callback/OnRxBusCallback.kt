/*
 * Adds nothing to BaseRequestCallback; subclasses supply only onResponse.
 */
package net.selderix.mcxd.http.callback

abstract class OnRxBusCallback<T> : BaseRequestCallback<T>() {

}
