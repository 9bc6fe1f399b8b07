/*
 * Backs a multi-select color picker built on a generic searchable, letter-indexed list. getConfig
 * reads the intent into shared state (selectColors, productEdit, mixColor, colorIdSet) and builds
 * the list configuration. getData fetches every color, merges it with the preselected ones and
 * gives the combined list to the base class. onDestroy posts only the still-selected colors back
 * over RxBus. productEdit chooses between an edit mode, where every row toggles, and an
 * order-creation mode, where colors passed in stay locked on.
 */
package net.selderix.mcxd.ui.module.colorSelector;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.solriro.common.letterSearch.SearchActivity;
import com.solriro.common.letterSearch.comment.PinyinComparator;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.common.letterSearch.comment.SortModel;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.selderix.mcxd.App;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.ProductColor;
import net.selderix.mcxd.bean.response.ColorResponse;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.widget.shopcart.RemarkLayout;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 选颜色
 */
public class ColorSelectorActivity extends SearchActivity<ProductColor> {
    /**
     * Intent extra key for the ArrayList of preselected colors; the sticky EVENT_SELECT_COLORS
     * event can later replace it.
     */
    public static final String SELECT_COLOR = "select_color";
    /**
     * Intent extra key for the boolean that switches between product-edit mode (true) and
     * order-creation mode (false).
     */
    public static final String PRODUCT_EDIT = "product_edit";

    /**
     * After getData this holds both the passed-in colors and every fetched color not already
     * present, so it is the adapter's data, and onDestroy must filter it by isSelectedItem.
     */
    private ArrayList<ProductColor> selectColors;
    /**
     * Decides which rows can be toggled, whether fetched quantities are copied onto preselected
     * colors, whether the sort button shows, and which event onDestroy posts.
     */
    private boolean productEdit;
    /**
     * The mix color is held aside so it never appears as a list row; onDestroy puts it back at
     * index 0 of the result.
     */
    private ProductColor mixColor;
    /**
     * Built only in order-creation mode, so it stays null in edit mode; the click handler checks
     * isProductEdit first and reads the set only when it exists.
     */
    private Set<Long> colorIdSet;
    /**
     * Index 0 is A–Z and index 1 is most-used, matching the mode values used by changeSortMode and
     * chosen in colorSort.
     */
    private String[] sortStrs;

    @Override
    public SearchConfig getConfig() {
        if (getIntent() != null) {
            productEdit = getIntent().getBooleanExtra(PRODUCT_EDIT, false);
            selectColors = (ArrayList<ProductColor>) getIntent().getSerializableExtra(SELECT_COLOR);
            // Removing from the list inside the for-each is followed at once by break, so
            // iteration never continues over the modified list.
            if (productEdit) {
                for (ProductColor pc : selectColors) {
                    if (pc.getId().equals(Product.MIX_COLOR_ID)) {
                        mixColor = pc;
                        selectColors.remove(pc);
                        break;
                    }
                }
            } else {//创建订单选择时，记录已选颜色的id
                // For example, with Red (id 1) passed in, id 1 goes into the set and the Red row
                // can no longer be clicked off.
                colorIdSet = new HashSet<>();
                for (ProductColor pc : selectColors) {
                    colorIdSet.add(pc.getId());
                }
            }
        }

        // NormalColorComparator is registered as an extra comparator beside the default one, which
        // is what changeSortMode later swaps to for most-used ordering.
        SearchConfig<ProductColor> config = new SearchConfig.Builder<ProductColor>()
                .setLayoutId(R.layout.item_product_color_selector)
                .showSearchView(true)
                .setSearchHint(String.valueOf(getText(R.string.public_search)))
                .setTitle(String.valueOf(getText(R.string.public_color)))
                .showSideBar(true)
                .canRefresh(true)
                .canLoadMore(false)
                .setToolBarRightView(initRightView())
                .setShowLableFirstLetter(true)
                .addComparator(new NormalColorComparator())
                .setMultiSelectMode(true)
                .setListener(new SearchListener<ProductColor>() {
                    @Override
                    public String sortBy(ProductColor data) {
                        // The color name is the key the letter-search base sorts and groups by.
                        return data.getName();
                    }

                    @Override
                    public void setItemView(View convertView, ProductColor color, int position,
                                            String selectUniqueness, boolean showLableFirstLetter, BaseAdapter mAdapter) {
                        if (convertView == null || color == null) {
                            return;
                        }

                        TextView titleTv = convertView.findViewById(R.id.tv_color_name);
                        final ImageView img = convertView.findViewById(R.id.iv_color_right);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Edit mode lets every row toggle; order creation ignores clicks
                                // on colors that were passed in. For example, a preselected id 1
                                // with productEdit false does nothing.
                                if (isProductEdit(ColorSelectorActivity.this) || !getColorIdSet(ColorSelectorActivity.this).contains(color.getId())) {
                                    final boolean selected = !v.isSelected();
                                    // Deselecting needs confirmation in a dialog, while selecting
                                    // takes effect at once; both paths update the icon, the title,
                                    // the model and the row together so they stay in step.
                                    if (!selected) {
                                        new AlertDialog.Builder(mContext)
                                                .setMessage(mContext.getString(R.string.delete_color_tip))
                                                .setNegativeButton(mContext.getString(R.string.public_cancel), null)
                                                .setPositiveButton(mContext.getString(R.string.Option_detail_delete), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        img.setSelected(selected);
                                                        titleTv.setSelected(selected);
                                                        color.setSelectedItem(selected);
                                                        v.setSelected(selected);
                                                    }
                                                })
                                                .show();
                                    } else {
                                        img.setSelected(selected);
                                        titleTv.setSelected(selected);
                                        color.setSelectedItem(selected);
                                        v.setSelected(selected);
                                    }
                                }
                            }
                        });

                        // 设置数据
                        String totalQuantity = PrecisionStrategyHelper.stringToString(color.getTotalQuantity(), BigDecimal.ZERO,
                                PrecisionAndStrategy.getQUANTITY(), true, false);
                        // A color named Red whose formatted total quantity is 3 shows as Red(3).
                        titleTv.setText(String.format("%s(%s)", color.getName(), totalQuantity));
                        // Selection is reapplied from the model on every bind because convertView
                        // may be a reused row that still shows another color's state.
                        img.setSelected(color.isSelectedItem());
                        titleTv.setSelected(color.isSelectedItem());
                        convertView.setSelected(color.isSelectedItem());
                    }

                    @Override
                    public void onItemClick(ProductColor data, boolean showLableFirstLetter, int selectUniqueness) {

                    }

                    @Override
                    public String checkedUniqueness(ProductColor color) {
                        // The color id as a string is the key the base uses to tell items apart in
                        // multi-select mode.
                        return String.valueOf(color.getId());
                    }
                })
                .build();
        SearchDataManager.getInstance().setConfig(config);
        return config;
    }

    @Override
    public void getData(int pageIndex) {
        // The full list is fetched in one request; pageIndex only decides whether the result
        // counts as the first page.
        Zennelia.Account().getProductColorList(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new Observer<ColorResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable goes into mSubscriptions so the request can be disposed
                        // with the screen.
                        mSubscriptions.add(d);
                        showProgress(false);
                    }

                    @Override
                    public void onNext(ColorResponse colorResponse) {
                        if (colorResponse != null) {
                            List<ProductColor> list = colorResponse.getList();
                            if (list != null && list.size() > 0) {
                                // An iterator is used so fetched colors that match a preselected
                                // id can be removed while looping. With Red (id 1) preselected and
                                // Red and Blue (id 2) fetched, list becomes [Blue] and
                                // selectColors becomes [Red, Blue].
                                Iterator<ProductColor> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    ProductColor color = iterator.next();
                                    Long colorId = color.getId();
                                    if (colorId != null && getSelectColors(ColorSelectorActivity.this) != null && getSelectColors(ColorSelectorActivity.this).size() > 0) {
                                        for (ProductColor selectColor : getSelectColors(ColorSelectorActivity.this)) {
                                            if (colorId.equals(selectColor.getId())) {
                                                // Only in order creation does the preselected
                                                // instance take the fetched total quantity and get
                                                // marked selected; in edit mode it keeps its own
                                                // state.
                                                if (!isProductEdit(ColorSelectorActivity.this)) {
                                                    selectColor.setTotal_quantity(color.getTotalQuantity());
                                                    selectColor.setSelectedItem(true);
                                                }
                                                // The fetched duplicate is dropped either way, so
                                                // each id appears once, as the preselected instance.
                                                iterator.remove();
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Pull-to-refresh is turned off once a non-empty list has been
                                // merged.
                                canRefresh(false);
                                // getSelectColors returns the live field, so this appends the
                                // remaining fetched colors straight into selectColors before it is
                                // shown.
                                getSelectColors(ColorSelectorActivity.this).addAll(list);
                                onGetDataSuccess(getSelectColors(ColorSelectorActivity.this), pageIndex == 1);
                            }
                        }
                        // hideProgress is called here, in onError and in onComplete, so the
                        // spinner is cleared whichever callback arrives.
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure is shown as a short toast carrying the exception
                        // message.
                        ToastUtils.showShort(App.getContext(), e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sticky EVENT_SELECT_COLORS event replaces selectColors with the list it carries,
        // through an unchecked cast.
        RxUtils.receiverStickyEvent(event -> {
            if (event.getEventCode() == Event.EVENT_SELECT_COLORS) {
                selectColors = (ArrayList<ProductColor>) event.getData();
            }
        });

        sortStrs = new String[]{String.valueOf(getText(R.string.public_a_to_z)), String.valueOf(getText(R.string.public_MostCommonlyUsed))};
        // The sort mode saved by colorSort is reapplied each time the screen is created.
        changeSortMode(LocalSettingHelper.INSTANCE.getProductColorSort());
    }

    /**
     * 创建颜色
     */
    public static void startCreateColor(ColorSelectorActivity that) {
        that.createColor();
    }

    /**
     * 接口新增颜色
     */
    public static void startAddColor(ColorSelectorActivity that, String s) {
        that.addColor(s);
    }

    /**
     * 判断是否已经有该颜色
     */
    public static boolean isColorNameRepeated(ColorSelectorActivity that, String s) {
        return that.checkNameRepeat(s);
    }

    /**
     * 颜色排序弹窗
     */
    public static void showColorSortDialog(ColorSelectorActivity that) {
        that.colorSort();
    }

    /**
     * 更新颜色排序方式
     */
    public static void applySortMode(ColorSelectorActivity that, int mode) {
        that.changeSortMode(mode);
    }

    /**
     * 获取用于筛选颜色的集合
     */
    public static Set<Long> getColorIdSet(ColorSelectorActivity that) {
        // Null in product-edit mode, since getConfig builds the set only for order creation.
        return that.colorIdSet;
    }

    /**
     * 是否处于选择颜色/编辑颜色
     */
    public static boolean isProductEdit(ColorSelectorActivity that) {
        return that.productEdit;
    }

    /**
     * 获取已选颜色集合
     */
    public static ArrayList<ProductColor> getSelectColors(ColorSelectorActivity that) {
        // Returns the field itself, so callers that add to it change the list onDestroy reports.
        return that.selectColors;
    }

    @Override
    public void rightTitleClick() {

    }

    //=================颜色工具=========================
    private void changeSortMode(int mode) {
        // Each branch switches only when the current and target comparators have the expected
        // types, so asking for the mode already in use changes nothing; any value other than 0
        // counts as most-used.
        if (mode == 0) {// 按A-Z排序
            if (getDefaultComparator() instanceof NormalColorComparator && config.getDefaultComparator() instanceof PinyinComparator) {
                setAZMode(true);
                reComparator(config.getDefaultComparator());
            }
        } else {// 按常用排序
            if (getDefaultComparator() instanceof PinyinComparator) {
                List<Comparator<SortModel<ProductColor>>> comparators = config.getComparators();
                // The switch happens only when NormalColorComparator is the single extra
                // comparator registered in getConfig.
                if (comparators != null && comparators.size() == 1 && comparators.get(0) instanceof NormalColorComparator) {
                    setAZMode(false);
                    reComparator(comparators.get(0));
                }
            }
        }
    }

    private boolean checkNameRepeat(String colorName) {
        // Names are matched exactly and case-sensitively with TextUtils.equals against the base's
        // source data; an empty or null list means no repeat.
        List<SortModel> data = this.getSourceData();
        if (data != null && data.size() > 0) {
            for (SortModel temp : data) {
                if (temp != null && TextUtils.equals(temp.getName(), colorName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void colorSort() {
        new AlertDialog.Builder(mContext)
                .setItems(sortStrs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The mode is applied first and then saved, so onCreate restores the same
                        // choice next time.
                        applySortMode(ColorSelectorActivity.this, which);
                        LocalSettingHelper.INSTANCE.setProductColorSort(which);
                    }
                })
                .show();
    }

    private void createColor() {
        final RemarkLayout layout = new RemarkLayout(mContext);
        layout.setHint(getString(R.string.item_addColor));
        layout.setHeadVisibility(View.GONE);
        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checks run in order: an empty name is rejected first, then an existing
                        // name, and only then is the add request sent.
                        if (TextUtils.isEmpty(layout.getContent())) {
                            T.showShort(getString(R.string.option_colorIsNull));
                        } else if (isColorNameRepeated(ColorSelectorActivity.this, layout.getContent())) {
                            T.showShort(getString(R.string.option_colorIsExist));
                        } else {
                            startAddColor(ColorSelectorActivity.this, layout.getContent());
                        }
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .setOnDismissListener(dialog -> Util.hideKeyBoard(layout.getEditText()))
                .show();
        // The keyboard is opened after a delay for the dialog's edit field.
        Util.showKeyBoardWidthDelay(layout.getEditText());
    }

    private View initRightView() {
        View root = View.inflate(this, R.layout.toolbar_right_view_product_color, null);

        View add_color = root.findViewById(R.id.add_color);
        add_color.setOnClickListener(v -> startCreateColor(ColorSelectorActivity.this));
        // The add button shows only when the config center's permission allows adding colors.
        add_color.setVisibility(ConfigCenterManager.INSTANCE.getPermission().isAddColorEnable() ? View.VISIBLE : View.GONE);

        View sort_color = root.findViewById(R.id.sort_color);
        // productEdit is already set here because getConfig reads the intent before the builder
        // calls initRightView; the sort button shows only in edit mode.
        sort_color.setVisibility(productEdit ? View.VISIBLE : View.GONE);
        sort_color.setOnClickListener(v -> showColorSortDialog(ColorSelectorActivity.this));
        return root;
    }

    private void addColor(String content) {
        // The body is a one-element JSON array such as [{"op":"add","name":"Red"}], sent as a
        // string under the "data" parameter.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("op", "add");
            object.put("name", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        Zennelia.Account().addProductColor(new Zennelia.ParamsBuilder()
                        .put("data", array.toString())
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new Observer<ColorResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        showProgress(false);
                    }

                    @Override
                    public void onNext(ColorResponse colorResponse) {
                        if (colorResponse != null) {
                            List<ProductColor> list = colorResponse.getList();
                            if (list != null && list.size() > 0) {
                                // Only the first returned color is used; it is marked selected,
                                // inserted into the list and appended to selectColors so onDestroy
                                // returns it.
                                ProductColor color = list.get(0);
                                color.setSelectedItem(true);
                                addOrUpdateItem(color);
                                getSelectColors(ColorSelectorActivity.this).add(color);
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(App.getContext(), e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Only colors still marked selected are returned, so rows the user deselected or never
        // chose are left out.
        List<ProductColor> result = new ArrayList<>();
        if (selectColors != null && selectColors.size() > 0) {
            for (ProductColor color : selectColors) {
                if (color != null && color.isSelectedItem()) {
                    result.add(color);
                }
            }
        }
        if (mixColor != null) {
            result.add(0, mixColor);
        }
        // Edit mode posts EVENT_LIST_SELECTOR_COLOR_CREATE_BACK and order creation posts
        // EVENT_LIST_SELECTOR_COLOR_ADD_BACK; the event is sent before super.onDestroy.
        RxBus.getInstance().post(new BaseEvent<>(productEdit ? Event.EVENT_LIST_SELECTOR_COLOR_CREATE_BACK : Event.EVENT_LIST_SELECTOR_COLOR_ADD_BACK, result));
        super.onDestroy();
    }

    //=================工具类=========================
    public static class NormalColorComparator implements Comparator<SortModel<ProductColor>> {
        @Override
        public int compare(SortModel<ProductColor> o1, SortModel<ProductColor> o2) {
            //按数量从大到小
            ProductColor o1Color = o1.getData();
            ProductColor o2Color = o2.getData();
            // Quantities are compared as BigDecimal rather than as text, since a descending text
            // comparison would put "9" before "10".
            BigDecimal o1Quantity = BigDecimalUtils.stringToBigdecimal(o1Color.getTotalQuantity(), BigDecimal.ZERO);
            BigDecimal o2Quantity = BigDecimalUtils.stringToBigdecimal(o2Color.getTotalQuantity(), BigDecimal.ZERO);
            // Sorts by quantity, largest first. For example, with o1 = 5 and o2 = 12 the result is
            // positive, so o2 (12) sorts before o1.
            return o2Quantity.compareTo(o1Quantity);
        }
    }

}
