/*
 * Nullable list holder with a private setter, so outside code can read the list but not assign it.
 */
package net.selderix.mcxd.bean

class ListWrapper<T> {
    var list: List<T>? = null
        private set
}
