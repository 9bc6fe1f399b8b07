package com.solriro.alivideo.video.player.theme

/**
 * The colour of the player's controls.
 */
enum class Theme {
    Blue
}
