/*
 * Fills the four view fields of a pending-order row holder from its item view and clears them on
 * unbind. The ButterKnife.bind call in the Holder constructor leads here, so this runs once per
 * created holder, not once per bound position.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

/**
 * PopupPendingOrderAdapter.Holder的ButterKnife绑定类
 * 
 * 作用：
 * - 自动生成视图绑定代码，简化findViewById操作
 * - 管理ViewHolder中视图引用的生命周期
 * 
 * 绑定的视图：
 * - tvCustomerName: 客户名称显示
 * - tvTotalPrice: 订单总价显示
 * - btnRemove: 删除订单按钮
 * - tvTime: 订单时间显示
 */
public class PopupPendingOrderAdapter$Holder_ViewBinding implements Unbinder {
  private PopupPendingOrderAdapter.Holder target;

  /**
   * 构造函数，初始化ViewHolder视图绑定
   * 
   * @param target ViewHolder实例
   * @param source ViewHolder的根视图
   */
  @UiThread
  public PopupPendingOrderAdapter$Holder_ViewBinding(PopupPendingOrderAdapter.Holder target,
      View source) {
    // Kept so unbind can null the same four fields; every lookup is required and throws if the row
    // layout lacks the id or holds another view type.
    this.target = target;

    // 绑定客户名称文本视图
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    
    // 绑定订单总价文本视图
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    
    // 绑定删除订单按钮
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", ImageButton.class);
    
    // 绑定订单时间文本视图
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupPendingOrderAdapter.Holder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // 清理视图引用
    target.tvCustomerName = null;
    target.tvTotalPrice = null;
    target.btnRemove = null;
    target.tvTime = null;
  }
}
