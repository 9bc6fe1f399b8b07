/*
 * Spreads order-level discounts over goods held as string-keyed maps, and picks the tax and
 * surcharge rates for products and whole orders. calcDocSaleOnGoodsByConfig is the entry point.
 * For each config it reads a discount from params and passes it through checks that the config
 * names as methods of this class, called by reflection. It then narrows goods_list by the same
 * kind of named filters, computes the discount amount and rewrites each chosen item's due_price by
 * an "avg" or "replenishment" spread. The goods maps are changed in place and then merged back
 * into goods_list by a composite key. The tax methods check whether the current cart is being
 * edited and read the saved order detail to choose between current rates and saved ones.
 */
package net.selderix.mcxd.api;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.sp.MMKVHelper;

public class TaxManager {

    private static TaxManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call; all
     * working state lives in the maps passed in.
     */
    public static TaxManager getInstance() {
        if (instance == null) {
            instance = new TaxManager();
        }
        return instance;
    }


    // 按配置对商品进行点单点折分摊
    public void calcDocSaleOnGoodsByConfig(Map<String, Object> params, List<Map<String, Object>> configs) {
        // Configs run in list order, and each one works from the due_price values left by the
        // configs before it, so a later discount applies to amounts already discounted.
        for (Map<String, Object> config : configs) {
            if (!params.containsKey(config.get("column"))) continue;

            // The value under the config's column is the discount: a string containing "%" is a
            // percentage of the selected goods' total, anything else is a fixed amount, e.g. "10%"
            // or "15".
            String sale = params.get(config.get("column")).toString();
            if (checkSaleIsZero(sale)) continue; // 不计算金额为0的点单点折

            // column_func names boolean methods of this class that take one String, such as
            // isPercentAmount, which would limit a config to percentage discounts.
            if (!checkSaleColumnFunc((List<String>) config.get("column_func"), sale)) continue;

            // filter names methods of this class that take a List, applied in order after goods
            // with price 0 are dropped; the returned maps are the same objects held in goods_list.
            List<Map<String, Object>> checkGoods = checkSaleGoodsFunc((List<String>) config.get("filter"), (List<Map<String, Object>>) params.get("goods_list"));
            if (checkGoods.isEmpty()) continue;


            // 销售金额计算
            List<Map<String, Object>> goods = calcSubPriceAfterDocSale(checkGoods, sale, (Map<String, Object>) config.get("precision"));


            // 合并指定商品
            params.put("goods_list", normalArrayByParam((List<Map<String, Object>>) params.get("goods_list"), goods, Arrays.asList("sku_id", "unit_number", "quantity", "sku_mark")));
        }

        // Goods that no config touched still get due_price = price × quantity × unit_number, so
        // every item leaves with a due_price.
        checkDuePrice(params);
    }

    // 计算单据折扣率及折后小计
    private void calcDocSale(List<Map<String, Object>> list) {
        for (Map<String, Object> map : list) {
            if (Double.compare(Double.parseDouble(map.get("price").toString()), 0) == 0) {
                map.put("doc_sale", 0);
                map.put("sale_sub_price", 0);
            } else {
                map.put("doc_sale", 1 - Double.parseDouble(map.get("due_price").toString()) / Double.parseDouble(map.get("sub_price").toString()));
                map.put("sale_sub_price", Math.round(Double.parseDouble(map.get("due_price").toString())));
            }
            map.remove("due_price");
        }
    }

    // 校验应收金额是否存在
    private void checkDuePrice(Map<String, Object> params) {
        // Every item that lacks due_price must carry price, quantity and unit_number.
        for (Map<String, Object> item : ((List<Map<String, Object>>) params.get("goods_list"))) {
            if (item.get("due_price") == null) {
                // 无单点折的应收价
                item.put("due_price", Double.valueOf(item.get("price").toString()) * Double.valueOf(item.get("quantity").toString()) * Double.valueOf(item.get("unit_number").toString()));
            }
        }
    }

    /**
     * 根据key 来合并数据
     *
     * @param array          被合并数据
     * @param goods          合并数据
     * @param columnKeyArray 合并数据条件
     * @return 合并后数据
     */
    private List<Map<String, Object>> normalArrayByParam(List<Map<String, Object>> array, List<Map<String, Object>> goods, List<String> columnKeyArray) {

        if (goods.isEmpty()) return array;


        // If several maps in goods share a key, the last one wins.
        Map<String, Map<String, Object>> data = new HashMap<>();
        for (Map<String, Object> map : goods) {
            data.put(getColumnKey(map, columnKeyArray), map);
        }

        for (Map<String, Object> map : array) {
            String key = getColumnKey(map, columnKeyArray);

            if (data.containsKey(key)) {
                // Overwrites the matching entry's fields in place; unmatched entries keep their
                // fields, and the returned list is array itself.
                map.putAll(data.get(key));
            }
        }
        return array;
    }

    /**
     * 点单点折销售金额计算
     */
    private List<Map<String, Object>> calcSubPriceAfterDocSale(List<Map<String, Object>> list, String sale, Map<String, Object> extra) {
        // The defaults are written back into the config's own map, so after the first run it
        // carries type "avg" and precision 9.
        extra.put("type", extra.containsKey("type") ? extra.get("type") : "avg");// replenishment：差额补齐；avg：占比平分
        extra.put("precision", extra.containsKey("precision") ? extra.get("precision") : 9);

        double sumPrice = 0; // 原价

        // Items without due_price first get price × quantity × unit_number; the total of all
        // due_price values is the base the discount applies to.
        for (Map<String, Object> map : list) {
            if (map.get("due_price") == null) {
                map.put("due_price", Double.valueOf(map.get("price").toString()) * Double.valueOf(map.get("quantity").toString()) * Double.valueOf(map.get("unit_number").toString()));
            }
            double price = Double.parseDouble(map.get("due_price").toString());
            sumPrice += price;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sale", sale);
        params.put("saleable_price", sumPrice);
        // newPrice is the discount amount, not the price after discount: "10%" on a total of 200
        // gives 20.
        double newPrice = calcDocSalePrice(params); // 折让价
        // A zero discount leaves due_price values unchanged, though any missing ones were just
        // filled in above.
        if (Double.compare(newPrice, 0) == 0) return list; // 折让价计算结果为0 时跳过分摊逻辑

        // rate is the share of the total taken off: items of 120 and 80 with a discount of 20 give
        // rate 0.1, and the avg spread turns them into 108 and 72.
        double rate = newPrice / sumPrice; // 折扣 rate = newPrice/sumPrice
        if (extra.get("type").equals("replenishment")) {
            calcGoodsAfterSaleDuePriceByReplenishment(newPrice, rate, list, (int) Double.parseDouble(extra.get("precision").toString()));
        } else {
            calcGoodsAfterSaleDuePriceByAvg(newPrice, rate, list, (int) Double.parseDouble(extra.get("precision").toString()));
        }
        return list;
    }


    /**
     * 按照实金额进行计算未分配的差异金额平分到商品，差额补齐
     */
    private void calcGoodsAfterSaleDuePriceByReplenishment(double sumPrice, double rate, List<Map<String, Object>> list, int precision) {
        // Sums the discount actually taken, after rounding, from every item except the last.
        double discountSumPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            double dueItem = Double.parseDouble(map.get("due_price").toString());

            // The last item absorbs whatever discount is still owed, so rounding does not change
            // the total. Example: three items of 100, a discount of 10 and precision 2 give 96.67
            // for each of the first two (3.33 off each), and the last becomes 100 − (10 − 6.66) =
            // 96.66. A single item takes the whole discount.
            if (i == list.size() - 1) {
                map.put("due_price", dueItem - (sumPrice - discountSumPrice));
            } else {
                double disountItem = BigDecimalUtils.doubleScale(dueItem * (1 - rate), precision);
                map.put("due_price", disountItem);
                discountSumPrice += dueItem - Double.parseDouble(map.get("due_price").toString());
            }
        }
    }


    /**
     * 重新分配商品应付金额，系数平均
     *
     * @param sumPrice 折让总金额
     * @param rate     实收金额/应收金额 系数
     * @param list     计算参与单据数据
     */
    private void calcGoodsAfterSaleDuePriceByAvg(double sumPrice, double rate, List<Map<String, Object>> list, int precision) {
        // Each item is rounded on its own, so the results need not add up to the total minus the
        // discount; sumPrice is not read here.
        for (Map<String, Object> map : list) {
            double dueItem = Double.parseDouble(map.get("due_price").toString());
            map.put("due_price", BigDecimalUtils.doubleScale(dueItem * (1 - rate), precision));
        }
    }

    /**
     * 根据配置计算折让价格
     */
    private double calcDocSalePrice(Map<String, Object> params) {

        // For a percentage, the remaining price (factor × total / 100) is rounded to the
        // configured sku sub price precision and subtracted from the total, so the rounding lands
        // on the discount; a fixed amount is returned as parsed.
        double sumPice = Double.parseDouble(params.get("saleable_price").toString());
        if (isPercentAmount(params.get("sale").toString())) {
            // 百分比 表示
            double factor = 100 - Double.parseDouble(params.get("sale").toString().replace("%", ""));
            double scountPrice = factor * sumPice / 100; // 折扣价格
            scountPrice = BigDecimalUtils.doubleScale(scountPrice, DataManager.getInstance().getConfig().getSkuSubPricePrecision()); // 保留折扣的decimalPlace位小数
            return sumPice - scountPrice;
        } else if (isFixedAmount(params.get("sale").toString())) {
            // 非百分比 表示
            return Double.compare(Double.parseDouble(params.get("sale").toString()), 0) != 0 ? Double.parseDouble(params.get("sale").toString()) : 0;
        }
        return 0;
    }


    private boolean isPercentAmount(String amount) {
        // A "%" anywhere in the string makes it a percentage; callers parse the rest with "%"
        // removed.
        if (amount.contains("%")) return true;
        return false;
    }

    private boolean isFixedAmount(String amount) {
        return !isPercentAmount(amount);
    }

    // column 字段是否符合函数存在，存在执行
    private boolean checkSaleColumnFunc(List<String> config, Object sale) {
        // Starts true, so a missing or empty list lets the discount through.
        boolean bool = true;
        if (config == null || config.isEmpty()) return bool;
        for (String func : config) {
            try {
                // 获取指定的方法对象
                Method method = this.getClass().getDeclaredMethod(func, String.class);
                // 设置方法的访问权限，如果是私有方法，则需要调用此方法
                method.setAccessible(true);
                // 调用该方法
                bool = (boolean) method.invoke(this, sale);
            } catch (Exception e) {
                // A name that cannot be found or called is logged and skipped, and bool keeps its
                // previous value, so that name alone neither passes nor rejects the discount.
                L.e("方法不存在: " + e.getMessage());
            }

            // The first false ends the loop and rejects the discount.
            if (!bool) break;
        }
        return bool;
    }

    // 折让计算前参与商品匹配
    private List<Map<String, Object>> checkSaleGoodsFunc(List<String> config, List<Map<String, Object>> list) {
        // Builds a new list of the items whose price is not 0; items with negative prices stay.
        list = getGoodsByGtZeroPrice(list); // checkSaleGoodsFunc 方法执行 filter 前 不传递价格为0的数据

        if (config == null || config.isEmpty() || list == null || list.isEmpty()) return list;
        List<Map<String, Object>> data = list;
        for (String func : config) {
            try {
                // 获取指定的方法对象
                Method method = this.getClass().getDeclaredMethod(func, List.class);
                // 设置方法的访问权限，如果是私有方法，则需要调用此方法
                method.setAccessible(true);
                // 调用该方法
                data = (List<Map<String, Object>>) method.invoke(this, data);
            } catch (Exception e) {
                // A filter that cannot be found or called leaves data unchanged.
                L.e("方法不存在: " + e.getMessage());
            }
            // An empty result stops the filters, and the caller then skips this config.
            if (data.isEmpty()) break;
        }
        return data;
    }

    // 折让配置金额是否为0
    private boolean checkSaleIsZero(String sale) {
        // "0", "0.00" and "0%" all count as zero; a value that is not numeric after "%" is removed
        // throws NumberFormatException.
        return Double.compare(Double.parseDouble(sale.replace("%", "")), 0) == 0;
    }


    private List<Map<String, Object>> getGoodsByGtZeroPrice(List<Map<String, Object>> list) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> map : list) {
            if (Double.compare(Double.parseDouble(map.get("price").toString()), 0) == 0) continue;
            res.add(map);
        }
        return res;
    }

    private List<Map<String, Object>> getGoodsByPromotionCoupon(List<Map<String, Object>> list) {
        // Returns its input, so naming it in a filter list keeps every item.
        return list;
    }


    private double getSumPrice(List<Map<String, Object>> list) {
        Double sumPrice = (double) 0;
        for (Map<String, Object> map : list) {
            if (map.get("due_price") == null) {
                map.put("due_price", Double.valueOf(map.get("price").toString()) * Double.valueOf(map.get("quantity").toString()) * Double.valueOf(map.get("unit_number").toString())); // 无折让，无优惠设置应收价格
            }

            // The cast requires due_price to be stored as a Double.
            sumPrice += (double) map.get("due_price");
        }

        return sumPrice;
    }

    /**
     * 点单点折过滤商品，正金额过滤订货、负金额过滤退货
     */
    private List<Map<String, Object>> getGoodsByPrice(List<Map<String, Object>> list) {
        Double sumPrice = getSumPrice(list);

        List<Map<String, Object>> res = new ArrayList<>();
        // The sign of the total is decided at six decimals. Due prices of 50 and -20 sum to 30, so
        // only items with positive quantity are kept; a total of zero or less keeps negative
        // quantities. Items with quantity 0 are never kept.
        if (doubleCompare(sumPrice, 0, 6) > 0) {
            for (Map<String, Object> item : list) {
                if ((Double) item.get("quantity") > 0) {
                    res.add(item);
                }
            }
        } else {
            for (Map<String, Object> item : list) {
                if ((Double) item.get("quantity") < 0) {
                    res.add(item);
                }
            }
        }

        return res;
    }

    /**
     * 仅保留参与折让的商品
     */
    private List<Map<String, Object>> getParticipationInGoods(List<Map<String, Object>> list) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> item : list) {
            // A missing value counts as 1, meaning the item takes part; a stored value must be a
            // Double.
            Double participation = item.containsKey("participation_price_reduction") ? (Double) item.get("participation_price_reduction") : 1;
            if (participation != 1) continue;
            data.add(item);
        }
        return data;
    }

    private int doubleCompare(double y1, double y2, int scale) {
        BigDecimal b1 = BigDecimal.valueOf(y1);
        BigDecimal b2 = BigDecimal.valueOf(y2);
        // Both values are rounded half up before comparing, so 0.0000004 and 0 compare equal at
        // scale 6.
        b1 = b1.setScale(scale, BigDecimal.ROUND_HALF_UP);
        b2 = b2.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return b1.compareTo(b2);
    }

    /**
     * 根据字段生成key
     *
     * @param item 数据
     * @param list 字段集合
     * @return key
     */
    private String getColumnKey(Object item, List<String> list) {
        StringBuilder str = new StringBuilder();
        for (String key : list) {

            if (item instanceof Map) {
                // Appends each value followed by "_", with null written as "null": sku_id 5,
                // unit_number 1.0, quantity 2.0 and sku_mark null give "5_1.0_2.0_null_". An item
                // that is not a Map gives an empty key.
                str.append(((Map<String, Object>) item).get(key)).append("_");
            }

        }
        return str.toString();
    }


    private List<Map<String, Object>> getGoodsByGtZero(List<Map<String, Object>> list) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> item : list) {
            // quantity must be a Double; items with quantity 0 pass neither this filter nor
            // getGoodsByLtZero.
            if ((double) item.get("quantity") > 0) {
                res.add(item);
            }
        }
        return res;
    }

    private List<Map<String, Object>> getGoodsByLtZero(List<Map<String, Object>> list) {
        List<Map<String, Object>> res = new ArrayList<>();
        for (Map<String, Object> item : list) {
            if ((double) item.get("quantity") < 0) {
                res.add(item);
            }
        }
        return res;
    }

    /**
     * 商品税率
     */
    public Tuple2<BigDecimal, BigDecimal> getProductTax(Product product) {

        // Outside edit mode, the product's own tax and surtax rates are used and no saved order
        // data is read.
        if (!Shopcart.getInstance().current().inEdit())
            return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(product.getTax_rate()),
                    BigDecimalUtils.doubleToBigDecimal(product.getSurtax_rate()));

        MMKVHelper instance = MMKVHelper.INSTANCE;
        List<Product> products = instance.getOrderDetail().getGoods_info();

        // Only when editing an order that includes VAT is the tax rate taken from the matching
        // saved order line; the surcharge comes from it too unless the latest surcharge is used.
        // The first id match wins. If there is no match, the product's current rates are used.
        boolean flag = Shopcart.getInstance().current().getOrderSet().isEditOrderUseLastSurchargeTax();
        Product goods;
        // 订单含税
        if (instance.getOrderDetail().isVat()) {
            if (products != null && !products.isEmpty())
                for (int i = 0; i < products.size(); i++) {
                    goods = products.get(i);
                    if (goods.getId().equals(product.getId())) {
                        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(goods.getTax_rate()),
                                BigDecimalUtils.doubleToBigDecimal(flag ? product.getSurtax_rate() : goods.getSurtax_rate()));
                    }
                }
        }

        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(product.getTax_rate()),
                BigDecimalUtils.doubleToBigDecimal(product.getSurtax_rate()));
    }

    /**
     * 全局税率计算
     * 新增单据使用公司设置的税率和附加税。
     * 修改含税单据时使用原单税率，附加税按“修改单据自动更新为最新附加税”设置取最新附加税或原单附加税；
     * 修改不含税单据时使用公司设置的税率和附加税。
     */
    public Tuple2<BigDecimal, BigDecimal> getGlobalVat() {


        if (!Shopcart.getInstance().current().inEdit())
            return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(DataManager.getInstance().getConfig().getVat()),
                    BigDecimalUtils.doubleToBigDecimal(DataManager.getInstance().getSurchargeTax()));

        // In edit mode, the saved order detail decides whether the order's saved rates or the
        // company settings apply.
        MMKVHelper instance = MMKVHelper.INSTANCE;
        OrderDetail orderDetail = instance.getOrderDetail();
        // 订单不含税
        if (!orderDetail.isVat())
            return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(DataManager.getInstance().getConfig().getVat()),
                    BigDecimalUtils.doubleToBigDecimal(DataManager.getInstance().getSurchargeTax()));

        boolean flag = Shopcart.getInstance().current().getOrderSet().isEditOrderUseLastSurchargeTax();
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(orderDetail.getVatRate()),
                BigDecimalUtils.doubleToBigDecimal(flag ? DataManager.getInstance().getSurchargeTax() : orderDetail.getClientSurtax()));
    }

}
