/*
 * Maps each share action to the integer code held in type.
 */
package net.selderix.mcxd.bean

enum class ShareActionType(val type: Int) {
    //立即分享
    SHARE_NOW(1),
    //展示icon
    SHOW_ICON(2)
}
