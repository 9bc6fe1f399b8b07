package com.solriro.alivideo.bean.eventbus

/**
 * New attachments were handed to VideoManager.
 */
class GetDataSuccessEvent
