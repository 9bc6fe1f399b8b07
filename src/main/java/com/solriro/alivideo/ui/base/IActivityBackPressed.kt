package com.solriro.alivideo.ui.base

/**
 * The base module's back-press contract under the video module's name.
 */
typealias IActivityBackPressed = com.zennelia.base.IActivityBackPressed
