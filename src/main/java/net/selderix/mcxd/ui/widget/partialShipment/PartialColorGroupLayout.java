/*
 * Shows one colour group of a partial shipment: an image and colour name taken from the group's
 * SKU, and a ListView with one row per SKU in the group. load wraps each SkuInfo in a fresh
 * PartialShipmentItem and passes the list to a PartialShipmentAdapter. That adapter is only
 * created when the hosting Context is a PartialShipmentActivity. Views are inflated and bound in
 * the three-argument constructor, so load can run right after construction.
 */
package net.selderix.mcxd.ui.widget.partialShipment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.fresco.widget.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.PartialShipmentItem;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentActivity;
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentAdapter;
import net.selderix.mcxd.util.Util;

public class PartialColorGroupLayout extends LinearLayout {


    @BindView(R.id.partial_image)
    FrescoImageView imageView;

    @BindView(R.id.partial_color)
    TextView color;

    @BindView(R.id.sku_lv)
    ListView listView;


    /**
     * Null until a load gets past its early returns; each such load replaces it with a new list.
     */
    private List<PartialShipmentItem> items;
    private PartialShipmentAdapter adapter;
    /**
     * Set only through the (Context, boolean) constructor; inflating from XML leaves it false.
     */
    private boolean isShip;

    public PartialColorGroupLayout(Context context, boolean isShip) {
        this(context, null);
        // Assigned after the chained constructors finish, which works because they do not read it.
        this.isShip = isShip;
    }

    public PartialColorGroupLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartialColorGroupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout as children of this view, so the ButterKnife bind that follows can
        // find partial_image, partial_color and sku_lv.
        View.inflate(getContext(), R.layout.partial_color_group, this);
        ButterKnife.bind(this);
    }

    /**
     * Needs items to be non-null; its only caller, load, creates the list just before this call.
     */
    private void initData(List<SkuInfo> list) {
        for (SkuInfo sku : list) {
            PartialShipmentItem item = new PartialShipmentItem();
            item.setSku(sku);
            items.add(item);
        }
    }

    public void load(PartialShipmentItem item, boolean isFirst) {
        if (item == null) return;
        List<SkuInfo> list = item.getSkuInfoList();
        // A missing or empty SKU list returns before anything changes, leaving the header and any
        // earlier adapter as they were.
        if (list == null || list.size() < 1) return;
        // The header comes from the group's own SKU, not from the list. If it is null, the header
        // is left as is but the list is still built.
        SkuInfo info = item.getSku();
        if (info != null) {
            imageView.loadView(Util.getFixedImageUri(info.getPic_url(), true), R.mipmap.zennelia_default_150);
            color.setText(info.getColor_name_not_size());
        }
        items = new ArrayList<>();
        initData(list);
        // Outside a PartialShipmentActivity no new adapter is set, so the list built above is
        // never shown.
        if (getContext() instanceof PartialShipmentActivity) {
            adapter = new PartialShipmentAdapter(items, (PartialShipmentActivity) getContext(), isShip);
            adapter.fromDialog(true, isFirst);
            adapter.setListView(listView);
            listView.setAdapter(adapter);
        }

    }

}
