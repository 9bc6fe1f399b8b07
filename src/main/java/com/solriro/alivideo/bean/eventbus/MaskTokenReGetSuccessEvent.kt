package com.solriro.alivideo.bean.eventbus

/**
 * A fresh mask token arrived, so requests that needed it can go on.
 */
class MaskTokenReGetSuccessEvent
