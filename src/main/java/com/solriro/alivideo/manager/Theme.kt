package com.solriro.alivideo.manager

/**
 * The colour scheme of the video screens.
 */
enum class Theme {
    BLUE_PRO
}
