package net.selderix.mcxd.event

abstract class AbsEvent<T> @JvmOverloads constructor(
    var eventCode: Int = 10000, var data: T? = null
) : Event
