package net.selderix.mcxd.ui.widget.webview

/**
 * Taps on the back and forward arrows of BackForwardLayout.
 */
interface BackForwardListener {
    fun onLeftClick()

    fun onRightClick()
}
