package com.solriro.common.floatBox.bean;

import java.util.Map;

/**
 * The floating boxes by situation: for customers (binded_user, detected_possible_user,
 * undetected_client, undetected_supplier) and for products (product_downstream_state).
 */
public class MaskFloatBean {

    private Map<String, FloatBoxBean> client_floating_box;
    private Map<String, FloatBoxBean> product_floating_box;

    public Map<String, FloatBoxBean> getClient_floating_box() {
        return client_floating_box;
    }

    public Map<String, FloatBoxBean> getProduct_floating_box() {
        return product_floating_box;
    }
}
