/*
 * Shows the stock of one colour group: its image, colour name, packet size, total stock and
 * per-SKU stock rows through SkuStockAdapter. setStockData inflates the stub, fills the static
 * texts and creates the adapter. load(wearHorseId) then sums stock over the group's SKUs, for one
 * shop or for all shops, writes the totals and passes the id to the adapter. Because load uses the
 * adapter and the stock text views, it must come after setStockData.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.common.imageViewer.ImageShowActivity;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.product.stock.SkuStockAdapter;
import net.selderix.mcxd.ui.widget.recyclerView.FocusRecyclerView;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.Util;

public class ColorGroupStockLayout extends LinearLayout {

    TextView groupColor;

    TextView tvNumber;

    FocusRecyclerView skuRecyclerView;

    FrescoImageView groupImage;

    TextView tvPacket;

    private ColorGroupItem currentGroup;
    private SkuStockAdapter adapter;
    private ViewStub viewStub;
    /**
     * The packet size converts raw stock into the displayed quantity and appears as the "x" label.
     */
    private BigDecimal packet;
    private boolean showProgress;
    private TextView groupStock;

    public ColorGroupStockLayout(Context context) {
        this(context, null);
    }

    public ColorGroupStockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(getContext(), R.layout.layout_colorgroup_stock, this);
        viewStub = view.findViewById(R.id.stub);
    }

    /**
     * An id of -1 sums every shop's stock; any other id sums that shop only. A null or empty SKU
     * list gives zero. Two SKUs holding 3 and 5 give 8.
     */
    private BigDecimal getTotalStock(long wearHorseId) {
        BigDecimal totalStock = BigDecimal.ZERO;
        if (currentGroup != null && currentGroup.getSkuList() != null && currentGroup.getSkuList().size() > 0) {
            for (Sku sku : currentGroup.getSkuList()) {
                if (wearHorseId == -1) {
                    totalStock = BigDecimalUtils.safeAdd(totalStock, OrderUtils.getAllShopStock(sku));
                } else {
                    totalStock = BigDecimalUtils.safeAdd(totalStock, OrderUtils.getShopStock(sku, wearHorseId));
                }
            }
        }
        return totalStock;
    }

    /**
     * The adapter is created in setup, so calling this before setStockData fails on a null
     * adapter.
     */
    public void load(long wearHorseId) {
        adapter.setWearHorseId(wearHorseId);
        BigDecimal totalStock = getTotalStock(wearHorseId);

        // The quantity is the total expressed through the packet size and formatted with the
        // quantity precision; the stock line gets its own text from calculationStockStr.
        String numberStr = PrecisionStrategyHelper.bigDecimalToString(OrderUtils.getStockShowByPacket(totalStock, packet),
                PrecisionAndStrategy.getQUANTITY(), true);
        tvNumber.setText(numberStr);
        groupStock.setText(OrderUtils.calculationStockStr(totalStock, packet));
    }

    @SuppressLint("CheckResult")
    private void initView() {
        View view = viewStub.inflate();
        tvNumber = view.findViewById(R.id.tv_number);
        tvPacket = view.findViewById(R.id.tv_packet);
        groupImage = view.findViewById(R.id.group_image);
        groupColor = view.findViewById(R.id.group_color);
        groupStock = view.findViewById(R.id.group_stock);
        skuRecyclerView = view.findViewById(R.id.skuRecyclerView);
    }

    /**
     * A null group is ignored. Any other call inflates the ViewStub, which can happen only once,
     * so call this a single time per layout.
     */
    public void setStockData(ColorGroupItem colorGroupItem, BigDecimal packet) {
        if (colorGroupItem == null) {
            return;
        }
        this.currentGroup = colorGroupItem;
        this.packet = packet;

        initView();
        setup();
    }

    @SuppressLint("CheckResult")
    private void setup() {
        String imageUrl = "";
        // The first SKU's picture is used when SKUs exist; otherwise the group's own picture is
        // used.
        if (currentGroup.getSkuList() == null || currentGroup.getSkuList().size() == 0) { //如果Color下没有sku
            imageUrl = currentGroup.getPic_url();
        } else {
            imageUrl = currentGroup.getSkuList().get(0).getPic_url();
        }
        String finalImageUrl = imageUrl;
        groupImage.loadView(Util.getFixedImageUri(imageUrl, true), R.mipmap.zennelia_default_150);
        // Only the first click in each 300 ms window counts, and the viewer opens only for a
        // non-empty URL; the cast needs an Activity context.
        RxView.clicks(groupImage).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (!TextUtils.isEmpty(finalImageUrl)) {
                ImageShowActivity.startImageActivity((Activity) getContext(), groupImage, Util.getFixedImageUri(finalImageUrl, false).toString());
            }
        });
        groupColor.setText(currentGroup.getColor_name_not_size());
        tvPacket.setText(String.format("x%s", packet));

        //sku
        skuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row gets the group and the packet size, so the per-SKU figures use the same packet
        // conversion as the totals.
        adapter = new SkuStockAdapter(getContext(), this.currentGroup, packet);
        skuRecyclerView.setAdapter(adapter);
    }

    public ColorGroupItem getColorGroupItem() {
        return currentGroup;
    }
}
