/*
 * Callbacks through which DetailPresenter reports results to the product detail screen. Methods
 * taking a MethodChannel.Result receive the pending Flutter call so the screen can answer it.
 */
package net.selderix.mcxd.ui.module.main;

import io.flutter.plugin.common.MethodChannel;

import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.response.AttachmentResponse;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface DetailView extends BaseView{
    void deletePhoto(Long productId);

    /**
     * isFromNet is false for the cached product and true for the server result, where product may
     * be null.
     */
    void onProductDetailLoad(Product product,ProductDetail productDetail,boolean isFromNet);
    void onProductDetailDelete(Long productId);
    void onCustomerChangeProductLoad();
    void getMaskTokenSuccess(String maskToken);

    void onColorAdded();

    void onGetAttachmentSuccess( AttachmentResponse response);
    void onGetAttachmentSuccessNotJump( AttachmentResponse response,MethodChannel.Result result);

    void addAttachmentSuccessNotJump(String content,MethodChannel.Result result);

    void delAttachmentSuccess(String index,MethodChannel.Result result);
}
