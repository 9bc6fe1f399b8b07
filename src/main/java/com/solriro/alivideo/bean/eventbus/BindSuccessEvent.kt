package com.solriro.alivideo.bean.eventbus

/**
 * An uploaded video was bound to the product.
 */
class BindSuccessEvent
