/*
 * Lists the SKUs of one color group in a RecyclerView, showing each SKU's size name, its stock in
 * packet units and a stock text computed from the same stock and packet. The stock source is
 * chosen on every bind from wearHorseId: -1 sums over all shops, and any other value asks for that
 * one id. Changing it through setWearHorseId redraws every row.
 */
package net.selderix.mcxd.ui.module.product.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.util.OrderUtils;

public class SkuStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ColorGroupItem colorGroupItem;
    private BigDecimal packet;
    private List<Sku> skuList;
    /**
     * Starts at 0, not -1, so until setWearHorseId is called the rows show OrderUtils.getShopStock
     * for id 0.
     */
    private long wearHorseId;

    public SkuStockAdapter(Context context,ColorGroupItem colorGroupItem,BigDecimal packet) {
        this.packet=packet;
        this.context = context;
        this.colorGroupItem = colorGroupItem;
        // The list is read once here; a null list gives zero rows, and colorGroupItem itself must
        // not be null.
        this.skuList = colorGroupItem.getSkuList();
    }

    @Override
    public int getItemCount() {
        return skuList == null ? 0 : skuList.size();
    }

    public String getKeyText(@StringRes int res) {
        return context.getResources().getString(res);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkuHolder skuHolder = (SkuHolder) holder;
        Sku sku = skuList.get(position);
        // BigDecimal's toString is used, so a packet of 12 shows as x12 and a packet of 1.50 as
        // x1.50.
        skuHolder.tvPacket.setText(String.format("x%s", packet));
        skuHolder.tvColorName.setText(sku.getSize_name());
        BigDecimal stock;
        if (wearHorseId == -1) {
            stock = OrderUtils.getAllShopStock(sku);
        } else {
            stock = OrderUtils.getShopStock(sku, wearHorseId);
        }
        // The packet-scaled stock is formatted with the QUANTITY precision setting before it is
        // shown.
        skuHolder.tvNumber.setText(PrecisionStrategyHelper.bigDecimalToString(OrderUtils.getStockShowByPacket(stock, packet), PrecisionAndStrategy.getQUANTITY(), true));
        skuHolder.tvStock.setText(OrderUtils.calculationStockStr(stock, packet));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sku_stock_list, parent, false);
        return new SkuHolder(view);
    }

    public void setWearHorseId(long wearHorseId) {
        this.wearHorseId = wearHorseId;
        // notifyDataSetChanged rebinds all rows so each one picks up the new stock source.
        notifyDataSetChanged();
    }

    public static class SkuHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_packet)
        TextView tvPacket;
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_stock)
        TextView tvStock;

        public SkuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
