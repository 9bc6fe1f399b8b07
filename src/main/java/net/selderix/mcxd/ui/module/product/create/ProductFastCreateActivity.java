/*
 * Lets a user create products one after another, each from a photo. onCreate opens the camera at
 * once, and each photo the ImageSelectHelper returns becomes imageFile and the preview. The finish
 * button passes price and item ref to the presenter, which creates the product and calls
 * uploadImage with its chosen image name. After the upload the presenter calls reset and
 * startCamera, which starts the next round. Editing the item ref triggers a check that answers
 * through itemRefIsRepeat, and leaving returns RESULT_OK once any product was created.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.math.BigDecimal;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.Config;
import net.selderix.mcxd.helper.EditControlHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionHelper;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.util.ImageSelectHelper;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;

public class ProductFastCreateActivity extends MvpBaseActivity<ProductFastCreatePresenter>
        implements ProductFastCreateView {

    @BindView(R.id.btn_cancel)
    ImageView btnCancel;
    @BindView(R.id.btn_finish)
    ImageView btnCreate;
    @BindView(R.id.product_image)
    SimpleDraweeView productImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.product_number)
    EditText productNumber;
    @BindView(R.id.product_price)
    EditText productPrice;

    /**
     * Read once in onCreate. It decides how handleTakePhoto prepares the file and which upload
     * path the presenter takes.
     */
    private boolean isNewImageUpload;

    /**
     * True only between loadImage and the next reset, so every product needs a fresh photo before
     * createProduct proceeds.
     */
    private boolean isImageSelect;

    /**
     * Set only by the listener in startCamera and not cleared by reset, so after a create it still
     * names the previous photo.
     */
    private File imageFile;

    private boolean isRepeat = false; //商品ref是否重复

    /**
     * Once reset sets this, nothing sets it back to false, so cancel reports RESULT_OK even if
     * later photos are abandoned.
     */
    private boolean hasProductCreated;

    ImageSelectHelper imageSelectHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_fast_create;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isNewImageUpload = DataManager.getInstance().getConfig().isNewImageUpload();

        isImageSelect = false;
        hasProductCreated = false;
        imageSelectHelper = new ImageSelectHelper(this);
        startCamera();

        title.setText(R.string.item_fastCreateItem);
        // The hint shows zero in the goods price precision, matching the 0 that createProduct uses
        // for an empty field.
        productPrice.setHint(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_GOODS()));
        EditControlHelper.editTextWrapper(true, true, productPrice, PrecisionHelper.getCommonPrecision(18));
        productNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves non-blank text sends its own check, so typing a
                // five-character ref can send five. Clearing the field sends none and leaves the
                // black set below.
                String itemRef = s.toString().trim();
                if (!TextUtils.isEmpty(itemRef)) {
                    mPresenter.checkItemRef(itemRef, DataManager.getInstance().getConfig().getGoodsGroupId());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets the color before each change so an old red mark does not stay on new
                // text; the check sent after the edit may turn it red again.
                productNumber.setTextColor(Color.BLACK);
                isRepeat = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    @OnClick({R.id.btn_cancel, R.id.btn_finish})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;
            case R.id.btn_finish:
                createProduct();
                break;
            default:
                break;
        }

    }

    private void cancel() {
        if (!hasProductCreated) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    private void createProduct() {
        String itemRef = productNumber.getText().toString().trim();
        String price = productPrice.getText().toString().trim();
        // Empty text becomes 0, and unparseable text stays 0.0 after the stack trace is printed.
        // For example, "12.5" gives 12.5 and "1,5" gives 0.0.
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        Double priceInt = 0.00;
        try {
            priceInt = Double.valueOf(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //先判断图片是否存在
        if (isImageSelect && imageFile != null && imageFile.exists()) {
            mPresenter.createProduct(priceInt, itemRef);
        } else {
            // OK reopens the camera. The negative button has no listener, so it only closes the
            // dialog.
            showMessageOKCancel(getString(R.string.product_image_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startCamera();
                }
            });
        }

    }

    public void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.public_OK, okListener)
                .setNegativeButton(R.string.public_cancel, null)
                .create()
                .show();
    }

    private void loadImage(File file) {
        isImageSelect = true;
        productImage.setImageURI(Uri.fromFile(file));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // One second later, the fields are cleared and focus moves to price. Each view is touched
        // only if still bound, since unbind nulls them if the screen closes during the delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (productPrice != null) {
                    productPrice.setText("");
                    productPrice.requestFocus();
                }

                if (productNumber != null) {
                    productNumber.setText("");
                }
                Util.showKeyBoard(productPrice);
            }
        }, 1000);

        // imageSelectHelper reports back through the listener installed by startCamera. That
        // listener is the only place here that sets imageFile and calls loadImage.
        imageSelectHelper.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        cancel();
        super.onBackPressed();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        Util.hideKeyBoard(productPrice);
        Util.hideKeyBoard(productNumber);
    }

    /**
     * Called by the presenter after a successful upload.
     */
    public void reset() {
        hasProductCreated = true;
        isImageSelect = false;
    }

    /**
     * action is the image name the presenter already sent with the create request, so the file is
     * stored under the name the product refers to.
     */
    public void uploadImage(String action) {
        if (imageFile != null) {
            mPresenter.uploadImage(mContext, imageFile, action, isNewImageUpload);
        }

    }

    public void itemRefIsRepeat(boolean isRepeat) {
        if (productNumber != null) {
            productNumber.setTextColor(isRepeat ? Color.RED : Color.BLACK);
        }

    }

    @Override
    public void startCamera() {
        // Replaces any earlier listener before asking for the permission, so a photo taken after
        // the grant goes through this one.
        imageSelectHelper.setOnHandleImageListener(new ImageSelectHelper.HandleImageListener() {
            @Override
            public void handleTakePhoto(File file) {
                // With the new upload the camera file is used as is. Otherwise a scaled copy is
                // named by the md5 of company, staff and current time, and the presenter's other
                // path deletes that copy after a successful upload.
                if (isNewImageUpload) {
                    imageFile = file;
                } else {
                    Config config = DataManager.getInstance().getConfig();
                    imageFile = Util.scaleImage(mContext, file, Util.md5(config.getCompanyName()
                            + config.getStaffName() + System.currentTimeMillis()), true);
                }

                loadImage(imageFile);
            }

            @Override
            public void onActionCancel() {
                // Backing out of the camera closes the whole screen, with RESULT_OK if earlier
                // products were created.
                cancel();
            }

            @Override
            public void onFailedMessage(String message) {
                T.showShort(message);
            }
        });
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, getString(R.string.public_permission_camera), new PermissionAskListener() {
            // Denial does nothing: the screen stays open without a photo, and finishing shows the
            // photo prompt.
            @Override
            public void doAfterDenied(@NonNull String... permissions) {

            }

            @Override
            public void doAfterGrand(@NonNull String... permissions) {
                imageSelectHelper.takePhoto();
            }
        }, Manifest.permission.CAMERA);
    }
}
