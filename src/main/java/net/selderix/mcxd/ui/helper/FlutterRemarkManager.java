package net.selderix.mcxd.ui.helper;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;

/**
 * Flutter 备注管理器 - 单例模式
 * 用于管理从 Flutter 返回的备注数据
 */
public class FlutterRemarkManager {

    /**
     * One shared instance, so only one remark edit can be pending across the whole app at a time.
     */
    private static FlutterRemarkManager instance;

    /**
     * 待设置备注的 ColorGroupItem 和位置
     */
    private PendingRemarkInfo pendingRemarkInfo;

    /**
     * 待设置备注的 OrderItem 和位置
     */
    private PendingOrderItemRemarkInfo pendingOrderItemRemarkInfo;

    /**
     * 当前回调（可选）
     */
    private RemarkCallback currentCallback;

    /**
     * 备注设置回调接口
     */
    public interface RemarkCallback {
        /**
         * 备注设置成功
         *
         * @param remark 备注内容
         */
        void onRemarkSet(String remark);

        /**
         * 备注设置取消
         */
        void onRemarkCancel();
    }

    /**
     * 待设置备注的信息
     */
    public static class PendingRemarkInfo {
        ColorGroupItem colorGroupItem;
        int position;

        public PendingRemarkInfo(ColorGroupItem colorGroupItem, int position) {
            this.colorGroupItem = colorGroupItem;
            this.position = position;
        }
    }

    /**
     * 待设置备注的 OrderItem 信息
     */
    public static class PendingOrderItemRemarkInfo {
        OrderItem orderItem;
        int position;

        public PendingOrderItemRemarkInfo(OrderItem orderItem, int position) {
            this.orderItem = orderItem;
            this.position = position;
        }
    }

    /**
     * 获取单例实例
     */
    public static FlutterRemarkManager getInstance() {
        if (instance == null) {
            synchronized (FlutterRemarkManager.class) {
                if (instance == null) {
                    instance = new FlutterRemarkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断 skuId 列表是否相同
     *
     * @param list1 第一个列表
     * @param list2 第二个列表
     * @return true 如果两个列表内容相同
     */
    private boolean isSkuIdListMatch(List<String> list1, List<String> list2) {
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (String skuId : list1) {
            if (!list2.contains(skuId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置待处理的备注项（通过 ColorGroupItem）
     *
     * @param colorGroupItem 颜色组项
     * @param position       位置
     */
    public void setPendingRemark(ColorGroupItem colorGroupItem, int position) {
        // Only one kind of target is pending at once; setting one clears the other, so a result is
        // written to at most one item.
        this.pendingRemarkInfo = new PendingRemarkInfo(colorGroupItem, position);
        this.pendingOrderItemRemarkInfo = null;
    }

    /**
     * 设置待处理的备注项（通过 OrderItem）
     *
     * @param orderItem 纪录单项目
     * @param position  位置
     */
    public void setPendingRemark(OrderItem orderItem, int position) {
        this.pendingOrderItemRemarkInfo = new PendingOrderItemRemarkInfo(orderItem, position);
        this.pendingRemarkInfo = null;
    }

    /**
     * 处理 Flutter 返回的备注结果
     *
     * @param remark Flutter 返回的备注内容
     */
    public void handleRemarkResult(String remark) {
        // Stays false when nothing is pending, for example after clearPendingRemark or a second
        // result, and the callback then gets onRemarkCancel.
        boolean handled = false;

        // 处理 ColorGroupItem 备注
        if (pendingRemarkInfo != null && pendingRemarkInfo.colorGroupItem != null) {
            Shopcart.getInstance().setRemark(
                    pendingRemarkInfo.colorGroupItem,
                    remark,
                    pendingRemarkInfo.position,
                    true
            );
            // Cleared after writing so a repeated result is not applied to the same item again.
            pendingRemarkInfo = null;
            handled = true;
        }

        // 处理 OrderItem 备注
        if (pendingOrderItemRemarkInfo != null && pendingOrderItemRemarkInfo.orderItem != null) {
            Shopcart.getInstance().setRemark(
                    pendingOrderItemRemarkInfo.orderItem,
                    remark,
                    pendingOrderItemRemarkInfo.position,
                    true
            );
            pendingOrderItemRemarkInfo = null;
            handled = true;
        }

        // 调用回调
        if (currentCallback != null) {
            if (handled) {
                currentCallback.onRemarkSet(remark);
            } else {
                currentCallback.onRemarkCancel();
            }
            currentCallback = null;
        }
    }

    /**
     * 清除待处理状态
     */
    public void clearPendingRemark() {
        // Drops the callback without calling either of its methods.
        pendingRemarkInfo = null;
        pendingOrderItemRemarkInfo = null;
        currentCallback = null;
    }

    /**
     * 统一跳转到 Flutter 的购物车备注页面（接受 ColorGroupItem）
     *
     * @param context        Context
     * @param colorGroupItem 颜色组项
     * @param position       位置
     */
    public void jumpToRemarkPage(Context context, ColorGroupItem colorGroupItem, int position) {
        jumpToRemarkPage(context, colorGroupItem, position, null);
    }

    /**
     * 统一跳转到 Flutter 的购物车备注页面（接受 ColorGroupItem）
     *
     * @param context        Context
     * @param colorGroupItem 颜色组项
     * @param position       位置
     * @param callback       回调（可选）
     */
    public void jumpToRemarkPage(Context context, ColorGroupItem colorGroupItem, int position, RemarkCallback callback) {
        // The pending target is recorded before the jump so the result that comes back later finds
        // it. Any earlier callback is replaced without being notified.
        setPendingRemark(colorGroupItem, position);
        this.currentCallback = callback;
        // colorGroupItem must be non-null; it is dereferenced here directly.
        String initialRemark = colorGroupItem.getRemark();
        List<String> skuIdList = colorGroupItem.getSkuIdList();
        FlutterJumpHelper.jumpFlutterShoppingCartRemark(context, initialRemark, skuIdList, 1559);
    }

    /**
     * 统一跳转到 Flutter 的购物车备注页面（接受 OrderItem）
     *
     * @param context   Context
     * @param orderItem 纪录单项目
     * @param position  位置
     */
    public void jumpToRemarkPage(Context context, OrderItem orderItem, int position) {
        jumpToRemarkPage(context, orderItem, position, null);
    }

    /**
     * 统一跳转到 Flutter 的购物车备注页面（接受 OrderItem）
     *
     * @param context   Context
     * @param orderItem 纪录单项目
     * @param position  位置
     * @param callback  回调（可选）
     */
    public void jumpToRemarkPage(Context context, OrderItem orderItem, int position, RemarkCallback callback) {
        setPendingRemark(orderItem, position);
        this.currentCallback = callback;
        String initialRemark = orderItem.getRemark();
        // An OrderItem has a single sku, so a one-element list is built from its id as text.
        List<String> skuIdList = Arrays.asList(String.valueOf(orderItem.getSkuId()));
        FlutterJumpHelper.jumpFlutterShoppingCartRemark(context, initialRemark, skuIdList, 1559);
    }
}
