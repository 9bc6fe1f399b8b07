/*
 * This class is a click listener that captures, when it is made, the dialog and the details of one
 * quantity entry: the list position, color group, order item and four mode flags. On each click it
 * hands all of them, with the clicked view, to the static SkuNumberDialog.confirmNumber, and it
 * holds no logic of its own.
 */
package unnamed;

import android.view.View;

import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.ui.dialog.SkuNumberDialog;

/**
 * The confirm button of a SkuNumberDialog: applies the entered quantity to the item it was
 * made for.
 */
public final class ConfirmButtonListener implements View.OnClickListener {
    private final SkuNumberDialog parent;
    private final boolean notifyCart;
    private final int position;
    private final ColorGroupItem colorGroupItem;
    private final OrderItem orderItem;
    private final boolean isStockNumb;
    private final boolean isStockPackage;
    private final boolean isMatrixAdd;
    private final boolean isInventoryOrder;

    /**
     * The position and flags are copied here, so a row that moves or changes mode needs a new
     * listener. The dialog and items are held by reference.
     */
    public ConfirmButtonListener(SkuNumberDialog parent, boolean notifyCart, int position, ColorGroupItem colorGroupItem,
                                 OrderItem orderItem, boolean isStockNumb, boolean isStockPackage, boolean isMatrixAdd, boolean isInventoryOrder) {
        this.parent = parent;
        this.notifyCart = notifyCart;
        this.position = position;
        this.colorGroupItem = colorGroupItem;
        this.orderItem = orderItem;
        this.isStockNumb = isStockNumb;
        this.isStockPackage = isStockPackage;
        this.isMatrixAdd = isMatrixAdd;
        this.isInventoryOrder = isInventoryOrder;
    }

    @Override
    public final void onClick(View v) {
        SkuNumberDialog.confirmNumber(parent, notifyCart, position, colorGroupItem, orderItem, isStockNumb, isStockPackage, isMatrixAdd, isInventoryOrder, v);
    }
}
