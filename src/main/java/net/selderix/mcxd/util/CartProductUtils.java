/*
 * Keeps the product list and the shop-cart row list in one shared order. productSort orders
 * products by a numeric sort type, and for stock, price and category sorts it first loads keys
 * into static caches that its comparator then reads. add finds where a product falls in that order
 * and inserts the product's cart rows before the rows of the next product already shown. update
 * rebuilds a product's rows in place. The static caches are shared by every caller and reloaded on
 * each matching sort.
 */
package net.selderix.mcxd.util;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.main.ShopCartAdapter;

public class CartProductUtils {

    /**
     * Category ids in the order DataManager returns them; a product's index here is its rank for
     * sort type 9, and the list is refilled on every such sort.
     */
    private static List<Long> categoryList = new ArrayList<>();
    /**
     * 预设单品始终实际库存|净库存
     */
    private static Map<Long, BigDecimal> productRealTotalNumberMap = new HashMap<>();
    /**
     * 预设单品价格
     */
    private static Map<Long, Double> productPriceMap = new HashMap<>();

    /**
     * Returns the live static list, not a copy, holding whatever the latest type 9 sort loaded.
     */
    public static List getCategoryList() {
        return categoryList;
    }

    public static Map getProductPriceMap() {
        return productPriceMap;
    }

    public static Map getProductRealTotalNumberMap() {
        return productRealTotalNumberMap;
    }

    /**
     * Scans from the end so the result is the index of the product's last row, or -1 when the list
     * is null, empty or has no row for it.
     */
    public static int endProductCartItemPosition(Long productId, List<ShopCartAdapter.CartItem> items) {
        int result = -1;
        if (items != null && items.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) != null && items.get(i).product != null && items.get(i).product.getId().equals(productId)) {
                    return i;
                }
            }
        }
        return result;
    }

    /**
     * Index of the first product with the given id in the product list, or -1; rows or products
     * that are null are skipped.
     */
    private static int find(Long pid, List<Product> items) {
        int position = -1;
        if (items != null && items.size() > 0) {
            Product p;
            for (int i = 0; i < items.size(); i++) {
                p = items.get(i);
                if (p != null && pid.equals(p.getId())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * First row whose color group item has this id, compared as int, or -1 when none matches.
     */
    public static int findColorGroupPosition(int colorGroupId, List<ShopCartAdapter.CartItem> items) {
        int result = -1;
        if (items != null && items.size() > 0) {
            ShopCartAdapter.CartItem item;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                if (item != null && item.colorGroupItem != null && item.colorGroupItem.getId() == colorGroupId) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    public static int firstProductCartItemPosition(Long productId, List<ShopCartAdapter.CartItem> items) {
        int result = -1;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).product != null && items.get(i).product.getId().equals(productId)) {
                    return i;
                }
            }
        }
        return result;
    }

    /**
     * Fills the cache that the comparator reads for the given sort type, so each key is computed
     * once per product instead of once per comparison. Each case clears its cache first, so keys
     * from an earlier sort do not linger, and two products with the same id share one entry.
     */
    private static void preProductSort(final int sortType, List<Product> items) {
        Product p;
        switch (sortType) {
            //始终实际库存（总库存减已订购部分）排序
            case 4:
                productRealTotalNumberMap.clear();
                for (int i = 0; i < items.size(); i++) {
                    p = items.get(i);
                    productRealTotalNumberMap.put(p.getId(), OrderUtils.getRealTotalNumber(p));
                }
                break;
            //价格由高到低和价格由低到高
            case 5:
            case 6:
                productPriceMap.clear();
                for (int i = 0; i < items.size(); i++) {
                    p = items.get(i);
                    productPriceMap.put(p.getId(), SessionHelper.INSTANCE.getProductFirstSkuPrice(p.getId()));
                }
                break;
            //按产品分类排序（先到先得，顺序）
            case 9:
                categoryList.clear();
                categoryList.addAll(DataManager.getInstance().getProductCategoryIdList());
                break;
            default:
                break;
        }
    }

    public static void productSort(final int sortType, List<Product> items) {
        if (items == null || items.size() < 1) {
            return;
        }
        // Requests the legacy merge sort for the sort below; the property is process-wide and
        // stays set after this method returns.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        try {
            // Must run before the sort, because cases 4, 5, 6 and 9 read only the caches it fills.
            preProductSort(sortType, items);
            Collections.sort(items, new Comparator<Product>() {
                @Override
                public int compare(Product lhs, Product rhs) {
                    switch (sortType) {
                        case 0:
                            // Cases 0 and 1 pass the same ids to compareToProduct in swapped
                            // order, so one gives the reverse of the other.
                            return SessionHelper.INSTANCE.compareToProduct(rhs.getId(), lhs.getId());
                        case 1:
                            return SessionHelper.INSTANCE.compareToProduct(lhs.getId(), rhs.getId());
                        //按货号排序
                        case 2:
                            return Collator.getInstance(Locale.getDefault())
                                    .compare(lhs.getItem_ref_search_code(), rhs.getItem_ref_search_code());
                        case 3:
                            return Collator.getInstance(Locale.getDefault())
                                    .compare(rhs.getItem_ref_search_code(), lhs.getItem_ref_search_code());
                        //始终实际库存（总库存减已订购部分）排序
                        case 4:
                            BigDecimal rhsTotalNumber = productRealTotalNumberMap.get(rhs.getId());
                            BigDecimal lhsTotalNumber = productRealTotalNumberMap.get(lhs.getId());
                            // rhs is compared with lhs, so larger stock comes first; for example,
                            // stocks 5 and 12 order as 12, 5.
                            return rhsTotalNumber.compareTo(lhsTotalNumber);
                        //价格由高到低和价格由低到高
                        case 5:
                            Double rhs_price = productPriceMap.get(rhs.getId());
                            Double lhs_price = productPriceMap.get(lhs.getId());
                            // Descending price, higher first; case 6 swaps the operands for
                            // ascending.
                            return rhs_price.compareTo(lhs_price);
                        case 6:
                            Double rhs_price2 = productPriceMap.get(rhs.getId());
                            Double lhs_price2 = productPriceMap.get(lhs.getId());
                            return lhs_price2.compareTo(rhs_price2);
                        case 7:
                            return lhs.getPositon_name().compareTo(rhs.getPositon_name());
                        case 8:
                            return rhs.getPositon_name().compareTo(lhs.getPositon_name());
                        //按产品分类排序（先到先得，顺序）
                        case 9:
                            // A category missing from categoryList gets index -1 and so sorts
                            // before every listed category; index subtraction cannot overflow
                            // because both values are list indices or -1.
                            int indexOfLhs = categoryList.indexOf(Long.parseLong(lhs.getCat_id()));
                            int indexOfRhs = categoryList.indexOf(Long.parseLong(rhs.getCat_id()));
                            if (indexOfLhs != indexOfRhs) {
                                return indexOfLhs - indexOfRhs;
                            }
                            // 同分类按货号排序
                            return Collator.getInstance(Locale.getDefault())
                                    .compare(lhs.getItem_ref_search_code(), rhs.getItem_ref_search_code());
                        default:
                            return 0;
                    }
                }
            });
        } catch (Exception e) { }

    }

    public static void reloadList(Long product_id, List<ShopCartAdapter.CartItem> itemList, int sortType) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        // A product that has no row yet is inserted at its sorted place; a product that already
        // has rows has them rebuilt where they stand.
        if (firstProductCartItemPosition(product_id, itemList) == -1) {
            add(product_id, itemList, sortType);
        } else {
            update(product_id, itemList);
        }
    }

    public static void add(Long product_id, List<ShopCartAdapter.CartItem> itemList, final int sortType) {
        Set<Long> productIds = SessionHelper.INSTANCE.getProductIds();
        // Products not in the session's product ids are ignored.
        if (!productIds.contains(product_id))
            return;

        boolean op;
        Product p = SessionHelper.INSTANCE.getProduct(product_id);

        //更新点购时间
        Shopcart.getInstance().updateColorGroupItemsTime(p);

        // Sorts all session products with the same sort type as the shown list, so the product's
        // position here matches where its rows belong in itemList.
        List<Product> pl = SessionHelper.INSTANCE.getProducts(productIds);
        productSort(sortType, pl);
        int position = find(product_id, pl);
        if (position == -1) {
            return;
        }
        int order_type = Shopcart.getInstance().current().getType();
        boolean isInventoryOrder = Shopcart.getInstance().current().isInventoryOrder();
        op = OrderUtils.isOptionOrder(order_type);

        List<ShopCartAdapter.CartItem> tempCartItems = Shopcart.getInstance().
                addCartItemFormProduct(op, isInventoryOrder, p);
        // If the product is last in the order, or no later product has items shown, the items
        // are appended at the end.
        if (position == pl.size() - 1) {
            itemList.addAll(tempCartItems);
        } else {
            int productStartPosition = -1;
            // Walks the products after this one in sorted order until it finds one that already
            // has rows, and takes the index of that product's first row as the insertion point.
            for (int j = position + 1; j < pl.size() && productStartPosition == -1; j++) {
                productStartPosition = firstProductCartItemPosition(pl.get(j).getId(), itemList);
            }
            if (productStartPosition == -1 || tempCartItems.size() <= 0) {
                itemList.addAll(tempCartItems);
            } else {
                // Inserting from last to first at one fixed index keeps the rows in their original
                // order: for rows [A, B] at index 5, B goes in first, then A pushes it to 6,
                // giving A at 5 and B at 6.
                for (int k = tempCartItems.size() - 1; k >= 0; k--) {
                    itemList.add(productStartPosition, tempCartItems.get(k));
                }
            }
        }
    }

    public static void update(final Long product_id, List<ShopCartAdapter.CartItem> itemList) {
        if (itemList == null || itemList.size() <= 0) {
            return;
        }

        ListIterator<ShopCartAdapter.CartItem> iterator;

        boolean op;
        int order_type = Shopcart.getInstance().current().getType();
        boolean isInventoryOrder = Shopcart.getInstance().current().isInventoryOrder();
        op = OrderUtils.isOptionOrder(order_type);

        Product p = SessionHelper.INSTANCE.getProduct(product_id);
        // The new rows are built before the old ones are removed, using the current order's type
        // and inventory flag.
        List<ShopCartAdapter.CartItem> tempList = Shopcart.getInstance().
                addCartItemFormProduct(op, isInventoryOrder, p);

        // Taken before removal; since the rows before the product's first row stay in place, this
        // index is still where that first row stood afterwards.
        int position = firstProductCartItemPosition(product_id, itemList);
        iterator = itemList.listIterator();
        while (iterator.hasNext()) {
            ShopCartAdapter.CartItem item = iterator.next();
            if (item != null && item.product != null && item.product.getId().equals(product_id)) {
                iterator.remove();
            }
        }

        // With no new rows, the product simply drops out of the list.
        if (null == tempList || tempList.size() <= 0)
            return;

        // When the first new row has type 2, the old rows stay removed and nothing is put back.
        if (tempList.get(0).type != 2) {
            itemList.addAll(position, tempList);
        }
    }
}
