/*
 * Shows up to six pending orders from the session in a popup list, each row with customer name,
 * total price after discount and shipping, time since last update and a delete button. The order
 * list and the current cart order id are read once in the constructor. Row clicks and confirmed
 * deletes are handed to the MainActivity listener; the adapter itself never removes rows.
 */
package net.selderix.mcxd.ui.module.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.util.OrderUtils;

/**
 * 弹窗中待处理订单的适配器类
 * 
 * 功能：
 * - 适配数据源到视图的显示
 * - 管理待处理订单的显示和操作
 * - 提供订单点击和删除功能
 * 
 * 主要特性：
 * - 显示待处理订单列表
 * - 支持订单点击加载
 * - 支持订单删除操作
 * - 显示订单总价和更新时间
 * - 提供订单状态的视觉反馈
 * 
 * 显示内容：
 * - 客户名称
 * - 订单总价
 * - 更新时间
 * - 删除按钮
 */
public class PopupPendingOrderAdapter extends RecyclerView.Adapter<PopupPendingOrderAdapter.Holder> {
    /** 上下文 */
    Context context;
    
    /** 订单列表 */
    List<Order> orders;
    
    /** 布局填充器 */
    LayoutInflater layoutInflater;
    
    /** 当前订单ID */
    private final Long currentId;
    
    /** 订单点击监听器 */
    MainActivity.OnPendingOrderClickListener onPendingOrderClickListener;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param onPendingOrderClickListener 订单点击监听器
     */
    public PopupPendingOrderAdapter(Context context, MainActivity.OnPendingOrderClickListener onPendingOrderClickListener) {
        this.context = context;
        List<Order> pendingOrders = SessionHelper.INSTANCE.pendingOrders();
        // Read once; a row is drawn as selected when its order id equals this value.
        currentId = Shopcart.getInstance().current().getId();
        
        // 限制显示数量，最多显示6条
        if (pendingOrders != null && pendingOrders.size() > 6) {
            this.orders = pendingOrders.subList(0, 6);
        } else {
            this.orders = pendingOrders;
        }
        
        layoutInflater = LayoutInflater.from(context);
        this.onPendingOrderClickListener = onPendingOrderClickListener;
    }

    /**
     * 获取数据项数量
     * 
     * @return 数据项数量
     */
    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * 绑定视图持有者
     * 
     * @param holder 视图持有者
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Order order = orders.get(position);
        
        // 获取客户信息
        Customer customer = SessionHelper.INSTANCE.getCustomer(order.getCustomer_id());
        // An order whose customer id is not found in the session falls back to the default
        // customer, so its name and price still render.
        if (customer == null) {
            customer = Customer.defaultCustomer();
        }
        
        // 设置客户名称
        holder.tvCustomerName.setText(OrderUtils.getPendingOrderCustomerName(order, customer));
        
        // 计算并设置总价
        BigDecimal totalPrice = SessionHelper.INSTANCE.getTotalPrice(order, customer);
        // The session total for this order and customer is passed through the cart's calculation
        // together with the order's discount, discount type and shipping price, and the result is
        // formatted with the price precision.
        totalPrice = Shopcart.getInstance().getTotalPriceBy(order,
                totalPrice,
                order.getDiscount(),
                order.getDiscountType(),
                order.getShipping_price());
        holder.tvTotalPrice.setText(PrecisionStrategyHelper.bigDecimalToString(totalPrice, PrecisionAndStrategy.getPRICE(), true));
        
        // 设置选中状态
        boolean isSelect = order.getId().equals(currentId);
        // Highlights the row of the order that was current when the adapter was built.
        holder.itemView.setSelected(isSelect);
        
        // 根据位置设置不同的背景样式
        if (position == getItemCount() - 1) {
            // 最后一项使用特殊背景
            holder.itemView.setBackgroundResource(R.drawable.bg_order_item_last);
        } else {
            // Example: with six rows, position 5 takes the last-item background, position 0 the
            // first-item one and positions 1 to 4 the normal one; with three rows, positions 0 and
            // 1 are normal, since the first-item background is used only at six; a single row is
            // the last one.
            if (getItemCount() == 6 && position == 0) {
                // 第一项且总数为6时使用特殊背景
                holder.itemView.setBackgroundResource(R.drawable.bg_order_item_first);
            } else {
                // 其他项使用普通背景
                holder.itemView.setBackgroundResource(R.drawable.bg_order_item_noraml);
            }
        }
        
        // 设置点击监听器
        Customer finalCustomer = customer;
        // The lambda captures the resolved customer, so the listener receives the same fallback
        // customer that the row shows.
        holder.itemView.setOnClickListener(v -> onPendingOrderClickListener.onPendingOrderClick(order, finalCustomer));
        
        // 设置删除功能
        holder.btnRemove.setOnClickListener(v -> new AlertDialog.Builder(context).setMessage(R.string.public_isDeletePendingOrder)
                .setPositiveButton(R.string.public_OK, (dialog, which) -> {
                    // The listener is called only from the positive button; cancel just dismisses
                    // the dialog, and removing the order is left to the listener.
                    onPendingOrderClickListener.onDeleteClick(order);
                })
                .setNegativeButton(R.string.public_cancel, null).show());

        // 设置时间显示
        holder.tvTime.setText(DateUtils.getTodayInterval(order.getUpdateTime(), AppTypeUtils.isForeign()));
    }

    /**
     * 创建视图持有者
     * 
     * @param parent 父视图
     * @param viewType 视图类型
     * @return 视图持有者
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        return new Holder(layoutInflater.inflate(R.layout.item_popup_pending_order, parent, false));
    }

    /**
     * 视图持有者类
     * 
     * 功能：
     * - 持有订单项的视图组件
     * - 管理视图的绑定
     */
    public static class Holder extends RecyclerView.ViewHolder {
        /** 客户名称文本视图 */
        @BindView(R.id.tv_customer_name)
        TextView tvCustomerName;
        
        /** 总价文本视图 */
        @BindView(R.id.tv_total_price)
        TextView tvTotalPrice;
        
        /** 删除按钮 */
        @BindView(R.id.btn_remove)
        ImageButton btnRemove;
        
        /** 时间文本视图 */
        @BindView(R.id.tv_time)
        TextView tvTime;
        
        /**
         * 构造函数
         * 
         * @param itemView 项目视图
         */
        public Holder(View itemView) {
            super(itemView);
            // Binding once here lets onBindViewHolder use the four fields on every reuse without
            // new lookups.
            ButterKnife.bind(this, itemView);
        }
    }
}
