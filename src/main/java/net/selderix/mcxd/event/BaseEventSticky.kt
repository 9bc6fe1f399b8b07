package net.selderix.mcxd.event

/**
 * Open for subclassing; it passes both arguments unchanged to AbsEvent.
 */
open class BaseEventSticky<T> @JvmOverloads constructor(
    eventCode: Int = 10000,
    data: T? = null
) : AbsEvent<T>(eventCode, data)
