/*
 * View contract for the bean history screen; isFirstPage tells whether the rows replace or extend
 * the shown list.
 */
package net.selderix.mcxd.ui.module.account

import net.selderix.mcxd.bean.response.RetBean
import net.selderix.mcxd.ui.module.base.BaseLoadingView

interface BeanHistoryView : BaseLoadingView {
    fun onSuccess(isFirstPage: Boolean, list: List<RetBean.BeanHistory>)
}
