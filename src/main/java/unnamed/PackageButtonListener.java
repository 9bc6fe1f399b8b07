/*
 * This class is a click listener that captures, when it is made, the dialog, the pieces per pack,
 * the list position, color group, order item, four mode flags and a Context. On each click it
 * hands them all, with the clicked view, to the static SkuNumberDialog.confirmPackageNumber, which
 * does the work.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.ui.dialog.SkuNumberDialog;

/**
 * The package button of a SkuNumberDialog: applies the entered number of packages to the item
 * it was made for.
 */
public final class PackageButtonListener implements View.OnClickListener {
    private final SkuNumberDialog parent;
    /**
     * The pieces per pack are kept boxed and passed on exactly as given, null included.
     */
    private final Integer num_per_pack;
    private final boolean notifyCart;
    private final int position;
    private final ColorGroupItem colorGroupItem;
    private final OrderItem orderItem;
    private final boolean isStockNumb;
    private final boolean isStockPackage;
    private final boolean isMatrixAdd;
    private final boolean isInventoryOrder;
    private final Context context;

    /**
     * The position and flags are copied here and the objects are held by reference, so a row that
     * moves needs a new listener.
     */
    public PackageButtonListener(SkuNumberDialog parent, Integer num_per_pack, boolean notifyCart, int position, ColorGroupItem colorGroupItem,
                                 OrderItem orderItem, boolean isStockNumb, boolean isStockPackage, boolean isMatrixAdd, boolean isInventoryOrder, Context context) {
        this.parent = parent;
        this.num_per_pack = num_per_pack;
        this.notifyCart = notifyCart;
        this.position = position;
        this.colorGroupItem = colorGroupItem;
        this.orderItem = orderItem;
        this.isStockNumb = isStockNumb;
        this.isStockPackage = isStockPackage;
        this.isMatrixAdd = isMatrixAdd;
        this.isInventoryOrder = isInventoryOrder;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // The argument order matches confirmPackageNumber, with the pack size second and the
        // context just before the view.
        SkuNumberDialog.confirmPackageNumber(parent, num_per_pack, notifyCart, position, colorGroupItem, orderItem, isStockNumb, isStockPackage, isMatrixAdd, isInventoryOrder, context, v);
    }
}
