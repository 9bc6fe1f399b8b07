/*
 * Binds PendingOrderActivity's list, search box and cancel text view from a root view and nulls
 * them on unbind. Each lookup is required, so a missing view or a wrong view type fails in the
 * constructor rather than later.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ClearEditText;

/**
 * 待处理订单列表Activity的布局绑定类
 * 
 * 功能：
 * - 绑定待处理订单列表界面的UI组件
 * 
 * 主要组件：
 * - RecyclerView：显示待处理订单列表
 * - ClearEditText：订单搜索框
 * - TextView：取消按钮
 */
public final class PendingOrderActivity_ViewBinding implements Unbinder {
  /** 目标Activity实例 */
  private PendingOrderActivity target;

  /**
   * 构造函数
   * 
   * @param target PendingOrderActivity实例
   */
  @UiThread
  public PendingOrderActivity_ViewBinding(PendingOrderActivity target) {
    // With no root given, the window's decor view is searched, so the ids may sit anywhere in the
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * 带视图参数的构造函数
   * 
   * @param target PendingOrderActivity实例
   * @param source 布局视图
   */
  @UiThread
  public PendingOrderActivity_ViewBinding(PendingOrderActivity target, View source) {
    // The target is kept only so that unbind can clear the same fields later.
    this.target = target;

    // 绑定待处理订单列表RecyclerView
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    
    // 绑定订单搜索框
    target.search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'search'", ClearEditText.class);
    
    // 绑定取消按钮
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    PendingOrderActivity target = this.target;
    // Unbind works once: target is nulled first, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // 清理视图引用
    target.recyclerView = null;
    target.search = null;
    target.cancel = null;
  }
}
