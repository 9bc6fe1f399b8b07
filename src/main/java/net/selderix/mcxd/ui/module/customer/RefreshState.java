/*
 * Names the two list pages and the four scroll positions that decide which refresh gestures are
 * allowed.
 */
package net.selderix.mcxd.ui.module.customer;

enum RefreshState {
    /**
     * 第一页
     */
    STATE_PAGE_ONE,
    /**
     * 第二页
     */
    STATE_PAGE_TWO,
    /**
     * 列表首尾都完整显示，可下拉刷新也可上拉加载
     */
    STATE_PAGE_REFRESH_DOWN_UP,
    /**
     * 列表位于顶部，可下拉刷新
     */
    STATE_PAGE_REFRESH_DOWN,
    /**
     * 列表位于底部，可上拉加载
     */
    STATE_PAGE_REFRESH_UP,
    /**
     * 不需要刷新
     */
    STATE_PAGE_REFRESH_IDLE
}
