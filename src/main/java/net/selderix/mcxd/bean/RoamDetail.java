package net.selderix.mcxd.bean;

import java.util.ArrayList;

import net.selderix.mcxd.dao.Product;

/**
 * A document shared by another shop ("roaming"): its number and the goods and skus it holds.
 */
public class RoamDetail {
    private String code;
    private Content content;

    public String getCode() {
        return code;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String pic_domain;
        private ArrayList<Product> goods_info;
        private ArrayList<SkuInfo> sku_info;

        public String getPic_domain() {
            return pic_domain;
        }

        public ArrayList<Product> getGoods_info() {
            return goods_info;
        }

        public ArrayList<SkuInfo> getSku_info() {
            return sku_info;
        }
    }
}
