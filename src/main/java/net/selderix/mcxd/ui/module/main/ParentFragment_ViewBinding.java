/*
 * ButterKnife binding that sets ParentFragment's container field from the given root view and
 * clears it on unbind. The lookup fails with an exception if the layout has no FrameLayout under
 * the container id.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

/**
 * ParentFragment的ButterKnife绑定类
 * 
 * 作用：
 * - 自动生成视图绑定代码，简化findViewById操作
 * - 管理视图引用，确保在Fragment销毁时正确清理
 * 
 * 绑定的视图：
 * - containerLayout: FrameLayout，用于替换Fragment的容器
 */
public class ParentFragment_ViewBinding implements Unbinder {
  private ParentFragment target;

  /**
   * 构造函数，初始化视图绑定
   * 
   * @param target Fragment实例
   * @param source Fragment的根视图
   */
  @UiThread
  public ParentFragment_ViewBinding(ParentFragment target, View source) {
    this.target = target;

    // 绑定容器布局视图
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentFragment target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // 清理视图引用
    target.containerLayout = null;
  }
}
