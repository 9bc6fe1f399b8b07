package net.selderix.mcxd.http.callback

/**
 * desc   : 不显示progress
 */
abstract class OnNoPresentCallback<T> : BaseRequestCallback<T>()
