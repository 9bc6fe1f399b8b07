package com.zennelia.base

/**
 * BaseFragment returns false by default, so a fragment consumes the back press only when it
 * overrides this.
 */
interface IActivityBackPressed {
    /**
     * activity返回键被点击时 由fragment来处理该事件
     *
     * @return 请返回true 如果你是 想要吸收此事件 也就是想阻止activity继续向下传播
     */
    fun onActivityBackPressed(): Boolean
}
