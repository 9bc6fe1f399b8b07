/*
 * Base event carrying an integer code and an optional nullable payload of type T.
 */
package net.selderix.mcxd.event

abstract class AbsEvent<T> @JvmOverloads constructor(
    var eventCode: Int = Event.EVENT_DEFAULT, var data: T? = null
) : Event
