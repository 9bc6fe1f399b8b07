/*
 * Copies views from an inflated layout into the fields of a ProductEditFragment, and later clears
 * them. The constructor looks up each view by id, casts it to the field's type and assigns it, so
 * when it returns every listed field is non-null. unbind then nulls the same fields and lets go of
 * the fragment. The fragment reference is the only state kept here, so the two must run in that
 * order and unbind only once.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductEditFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value is how unbind knows the bindings
     * were already released.
     */
    private ProductEditFragment target;

    /**
     * source must be the view the layout was inflated into, because each lookup searches only that
     * view and its descendants.
     */
    @UiThread
    public ProductEditFragment_ViewBinding(ProductEditFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception carrying the quoted field text when the id is
        // absent or the view has another class. So a layout lacking any of these ids fails here,
        // not later with a null field.
        target.etItemRef = Utils.findRequiredViewAsType(source, R.id.et_item_ref,"field 'etItemRef'", EditText.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price,"field 'etPrice'", EditText.class);
        target.layoutPackage = Utils.findRequiredViewAsType(source, R.id.layout_package,"field 'layoutPackage'", FrameLayout.class);
        target.etPackage = Utils.findRequiredViewAsType(source, R.id.et_package,"field 'etPackage'", EditText.class);
        target.etPriceIn = Utils.findRequiredViewAsType(source, R.id.et_price_in,"field 'etPriceIn'", EditText.class);
        target.etSale = Utils.findRequiredViewAsType(source, R.id.et_sale,"field 'etSale'", EditText.class);
        target.discountLabelTextView = Utils.findRequiredViewAsType(source, R.id.tv_label_discount,"field 'discountLabelTextView'", TextView.class);
        target.layoutSale = Utils.findRequiredViewAsType(source, R.id.layout_sale,"field 'layoutSale'", RelativeLayout.class);
        target.etCategory = Utils.findRequiredViewAsType(source, R.id.et_category,"field 'etCategory'", EditText.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark,"field 'etRemark'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name,"field 'etName'", EditText.class);
        target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name,"field 'layoutName'", FrameLayout.class);
        target.etRemarkPackage = Utils.findRequiredViewAsType(source, R.id.et_remark_package,"field 'etRemarkPackage'", EditText.class);
        target.layoutRemarkPackage = Utils.findRequiredViewAsType(source, R.id.layout_remark_package,"field 'layoutRemarkPackage'", FrameLayout.class);
        target.etRemarkMaterial = Utils.findRequiredViewAsType(source, R.id.et_remark_material,"field 'etRemarkMaterial'", EditText.class);
        target.layoutRemarkMaterial = Utils.findRequiredViewAsType(source, R.id.layout_remark_material,"field 'layoutRemarkMaterial'", FrameLayout.class);
        target.framePriceIn = Utils.findRequiredViewAsType(source, R.id.frame_price_in,"field 'framePriceIn'", FrameLayout.class);
        target.etBrand = Utils.findRequiredViewAsType(source, R.id.et_brand,"field 'etBrand'", EditText.class);
        target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand,"field 'tvBrand'", TextView.class);
        target.layoutBrand = Utils.findRequiredViewAsType(source, R.id.layout_brand,"field 'layoutBrand'", FrameLayout.class);
        target.etYear = Utils.findRequiredViewAsType(source, R.id.et_year,"field 'etYear'", EditText.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year,"field 'tvYear'", TextView.class);
        target.layoutYear = Utils.findRequiredViewAsType(source, R.id.layout_year,"field 'layoutYear'", FrameLayout.class);
        target.etSeason = Utils.findRequiredViewAsType(source, R.id.et_season,"field 'etSeason'", EditText.class);
        target.tvSeason = Utils.findRequiredViewAsType(source, R.id.tv_season,"field 'tvSeason'", TextView.class);
        target.layoutSeason = Utils.findRequiredViewAsType(source, R.id.layout_season,"field 'layoutSeason'", FrameLayout.class);
        target.layoutSupplier = Utils.findRequiredViewAsType(source, R.id.layout_supplier,"field 'layoutSupplier'", FrameLayout.class);
        target.etSupplier = Utils.findRequiredViewAsType(source, R.id.et_supplier,"field 'etSupplier'", EditText.class);

        target.specificationLayout = Utils.findRequiredViewAsType(source, R.id.specification_layout, "field 'specificationLayout'", FrameLayout.class);
        target.etPieceName = Utils.findRequiredViewAsType(source, R.id.et_piece_name, "field 'etPieceName'", EditText.class);
        target.etPackName = Utils.findRequiredViewAsType(source, R.id.et_pack_name, "field 'etPackName'", EditText.class);

        // The weight container is cast to RelativeLayout, like layoutSale, while the other
        // containers are FrameLayout. Changing the container in the layout without the field type
        // makes this cast fail at bind time.
        target.weightLayout = Utils.findRequiredViewAsType(source, R.id.layout_weight, "field 'weightLayout'", RelativeLayout.class);
        target.weightEditTextView = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'weightEditTextView'", EditText.class);

        target.positionLayout = Utils.findRequiredViewAsType(source, R.id.position_layout, "field 'positionLayout'", FrameLayout.class);
        target.etPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'etPosition'", EditText.class);
    }

    /**
     * May run only once per binding; a second call throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProductEditFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means this object holds nothing of the fragment once unbind
        // returns.
        this.target = null;

        // Every field the constructor sets is nulled here. A field added above needs a matching
        // line below, or the fragment keeps its old view after unbind.
        target.etItemRef = null;
        target.etPrice = null;
        target.layoutPackage = null;
        target.etPackage = null;
        target.etPriceIn = null;
        target.etSale = null;
        target.discountLabelTextView = null;
        target.layoutSale = null;
        target.etCategory = null;
        target.etRemark = null;
        target.etName = null;
        target.layoutName = null;
        target.etRemarkPackage = null;
        target.layoutRemarkPackage = null;
        target.etRemarkMaterial = null;
        target.layoutRemarkMaterial = null;
        target.framePriceIn = null;
        target.etBrand = null;
        target.tvBrand = null;
        target.layoutBrand = null;
        target.etYear = null;
        target.tvYear = null;
        target.layoutYear = null;
        target.etSeason = null;
        target.tvSeason = null;
        target.layoutSeason = null;
        target.layoutSupplier = null;
        target.etSupplier = null;
        target.specificationLayout = null;
        target.etPieceName = null;
        target.etPackName = null;
        target.weightLayout = null;
        target.weightEditTextView = null;
        target.positionLayout = null;
        target.etPosition = null;
    }
}
