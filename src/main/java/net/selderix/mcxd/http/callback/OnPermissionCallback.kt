/*
 * Adds nothing to BaseRequestCallback; subclasses supply only onResponse.
 */
package net.selderix.mcxd.http.callback

abstract class OnPermissionCallback<T> : BaseRequestCallback<T>(){
}
