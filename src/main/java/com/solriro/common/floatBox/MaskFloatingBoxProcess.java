/*
 * Chooses one floating-box configuration for a type and applies it to a FloatBoxView. initFloatBox
 * takes the view, the MaskFloatBean and the type from a MaskFloatConfigBuilder. When the bean is
 * null it parses a built-in JSON configuration instead. It then looks up the entry for the type,
 * passes it to initBoxWithBusiness and forwards the view's link taps to the caller's listener.
 * getInstance creates one instance lazily, and initFloatBox returns this on every path for
 * chaining.
 */
package com.solriro.common.floatBox;

import com.solriro.common.floatBox.bean.FloatBoxBean;
import com.solriro.common.floatBox.bean.MaskFloatBean;
import com.solriro.zennelia.common.utils.JsonUtils;

import java.util.Map;

public class MaskFloatingBoxProcess {
    private static MaskFloatingBoxProcess instance;


    public static MaskFloatingBoxProcess getInstance() {

        // Created on the first call and returned unchanged after that.
        if (instance == null) {
            instance = new MaskFloatingBoxProcess();
        }
        return instance;
    }

    /**
     * Types 1 to 4 read keys from the client map and type 5 reads the product map; for example,
     * type 3 reads client_floating_box["undetected_client"]. Any other type, including 0 from an
     * unset builder, gives null, which initBoxWithBusiness ignores, so the view stays as it is.
     */
    private FloatBoxBean getFloatBoxBean(MaskFloatBean bean, int type) {
        FloatBoxBean floatBoxBean;
        switch (type) {
            case 1:
                // 已关联
                floatBoxBean = getRealFloatBoxBean(bean.getClient_floating_box(), "binded_user");
                break;
            case 2:
                // 可能在用
                floatBoxBean = getRealFloatBoxBean(bean.getClient_floating_box(), "detected_possible_user");
                break;
            case 3:
                // 客户未邀请
                floatBoxBean = getRealFloatBoxBean(bean.getClient_floating_box(), "undetected_client");
                break;
            case 4:
                // 供应商未邀请
                floatBoxBean = getRealFloatBoxBean(bean.getClient_floating_box(), "undetected_supplier");
                break;
            case 5:
                // 商品下游状态
                floatBoxBean = getRealFloatBoxBean(bean.getProduct_floating_box(), "product_downstream_state");
                break;
            default:
                floatBoxBean = null;
                break;
        }
        return floatBoxBean;
    }

    private FloatBoxBean getRealFloatBoxBean(Map<String, FloatBoxBean> floatBoxBeans, String key) {
        // A null map and a missing key both give null.
        if (floatBoxBeans == null) {
            return null;
        }
        return floatBoxBeans.get(key);
    }


    /**
     * Receives the action URL when the user taps the box's text.
     */
    public interface MaskFloatingBoxListener {
        void actionUrlClick(String url);
    }


    public MaskFloatingBoxProcess initFloatBox(MaskFloatConfigBuilder builder, final MaskFloatingBoxListener listener) {
        // A null builder or a null view returns at once, so no configuration or listener is
        // applied in those cases.
        if (builder == null) {
            return this;
        }
        if (builder.getFloatBoxView() == null) {
            //没有渲染页面
            return this;
        }
        MaskFloatBean maskFloatBean = builder.getMaskFloatBean();
        if (maskFloatBean == null) {
            // 没有数据时使用默认配置
            maskFloatBean = JsonUtils.fromJson(jsonStr, MaskFloatBean.class);
        }

        builder.getFloatBoxView().initBoxWithBusiness(getFloatBoxBean(maskFloatBean, builder.getType()));
        // Each call replaces the view's listener, so only the listener from the latest call
        // receives taps.
        builder.getFloatBoxView().setListener(new FloatBoxView.FloatViewListener() {
            // Nothing to do here, because the view calls hide() itself right after this callback.
            @Override
            public void hiddenButtonClick() {
            }

            @Override
            public void linkClick(String actionUrl) {
                // With no caller listener the tapped URL is dropped.
                if (listener != null) {
                    listener.actionUrlClick(actionUrl);
                }
            }
        });
        return this;
    }

    // 默认配置
    private String jsonStr = "{\n" +
            "    \"client_floating_box\": {\n" +
            "      \"binded_user\": {\n" +
            "        \"action_url\": \"https://web.example/mask-erp.html#/relation-yes\",\n" +
            "        \"default_scaling_state\": 1,\n" +
            "        \"hidden_btn_title\": \"隐藏\",\n" +
            "        \"hidden_btn_title_for_lang\": \"mask_hidden_btn_title\",\n" +
            "        \"icon\": \"http://images.example/app-resource/configuration_center/mask/bxgj_icon_binded_user.png\",\n" +
            "        \"show_hidden_btn\": 1,\n" +
            "        \"text\": \"已关联云店系统\",\n" +
            "        \"text_for_lang\": \"mask_binded_user_tips\"\n" +
            "      },\n" +
            "      \"detected_possible_user\": {\n" +
            "        \"action_url\": \"https://web.example/mask-erp.html#/relation-mn\",\n" +
            "        \"default_scaling_state\": 1,\n" +
            "        \"hidden_btn_title\": \"隐藏\",\n" +
            "        \"hidden_btn_title_for_lang\": \"mask_hidden_btn_title\",\n" +
            "        \"icon\": \"http://images.example/app-resource/configuration_center/mask/bxgj_icon_detected_possible.png\",\n" +
            "        \"show_hidden_btn\": 1,\n" +
            "        \"text\": \"他可能在用云店，点击邀请他与你联系\",\n" +
            "        \"text_for_lang\": \"mask_detected_maybe_possible_tips\"\n" +
            "      },\n" +
            "      \"undetected_client\": {\n" +
            "        \"action_url\": \"https://web.example/mask-erp.html#/relation-mn\",\n" +
            "        \"default_scaling_state\": 1,\n" +
            "        \"hidden_btn_title\": \"隐藏\",\n" +
            "        \"hidden_btn_title_for_lang\": \"mask_hidden_btn_title\",\n" +
            "        \"icon\": \"http://images.example/app-resource/configuration_center/mask/bxgj_icon_undetected.png\",\n" +
            "        \"show_hidden_btn\": 1,\n" +
            "        \"text\": \"推荐他/她用云店，一键导入进货单\",\n" +
            "        \"text_for_lang\": \"mask_undetected_client_tips\"\n" +
            "      },\n" +
            "      \"undetected_supplier\": {\n" +
            "        \"action_url\": \"https://web.example/mask-erp.html#/relation-mn\",\n" +
            "        \"default_scaling_state\": 1,\n" +
            "        \"hidden_btn_title\": \"隐藏\",\n" +
            "        \"hidden_btn_title_for_lang\": \"mask_hidden_btn_title\",\n" +
            "        \"icon\": \"http://images.example/app-resource/configuration_center/mask/bxgj_icon_undetected.png\",\n" +
            "        \"show_hidden_btn\": 1,\n" +
            "        \"text\": \"推荐他/她用云店，及时了解下游状态\",\n" +
            "        \"text_for_lang\": \"mask_undetected_supplier_tips\"\n" +
            "      }\n" +
            "    },\n" +
            "    \"product_floating_box\": {\n" +
            "      \"product_downstream_state\": {\n" +
            "        \"action_url\": \"https://web.example/mask-erp.html#/ds-trace\",\n" +
            "        \"default_scaling_state\": 2,\n" +
            "        \"hidden_btn_title\": \"隐藏\",\n" +
            "        \"hidden_btn_title_for_lang\": \"mask_hidden_btn_title\",\n" +
            "        \"icon\": \"http://images.example/app-resource/configuration_center/mask/bxgj_icon_downstream_state.png\",\n" +
            "        \"show_hidden_btn\": 0,  \n" +
            "        \"text\": \"查看下游状态\",\n" +
            "        \"text_for_lang\": \"mask_product_downstream_state\"\n" +
            "      }\n" +
            "    }\n" +
            "  }";
}
