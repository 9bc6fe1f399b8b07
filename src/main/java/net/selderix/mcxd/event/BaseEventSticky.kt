/*
 * Open event subclass that passes its code and payload unchanged to AbsEvent, with the same
 * defaults.
 */
package net.selderix.mcxd.event

open class BaseEventSticky<T> @JvmOverloads constructor(
    eventCode: Int = Event.EVENT_DEFAULT,
    data: T? = null
) : AbsEvent<T>(eventCode, data)
