package com.solriro.alivideo.bean.eventbus

/**
 * An attachment was deleted (or deleting it failed).
 */
class DeleteEvent(val isSuccess: Boolean, val id: String)
