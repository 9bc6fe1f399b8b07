/*
 * Backs the order-filter drawer by turning each Section in the list into one expandable row, whose
 * nested list offers every option of that section except the current one. Tapping an option swaps
 * it with the selection, sorts the remaining options, hides the row and raises sectionChange,
 * which stays set until setSectionChange clears it. updateFilter replaces the sections,
 * syncSuccess brings the vip and order-type sections in line with current settings, and
 * getSimpleTitle condenses the selections into one string. The shared tags map is filled while the
 * tag row is drawn, and the nested MenuAdapter reads it to label tag options.
 */
package net.selderix.mcxd.ui.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.common.datepicker.DatePickerDialog;
import com.solriro.common.datepicker.DateProperty;
import com.solriro.zennelia.common.utils.DateUtils;
import com.wansir.lib.ui.widget.WithoutScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.Section;
import net.selderix.mcxd.bean.Tag;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.main.filter.OrderFilter;
import net.selderix.mcxd.ui.widget.ExpandableLayoutItem;

public class DrawerMenuAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Created by initDateDialog on the first custom-range pick and reused after that; its listener
     * is replaced on each pick so that it updates the row that opened it.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Raised by every option click and by the date picker callback; only setSectionChange lowers
     * it again.
     */
    private boolean sectionChange;
    /**
     * The live list behind the drawer, also handed out by getSections; indexes here are the
     * positions that getView receives.
     */
    private List<Section> sections;
    /**
     * Maps tag id to Tag. It is rebuilt each time the tag row is drawn and is null until then;
     * MenuAdapter reads it to label and colour tag options.
     */
    private Map<Integer, Tag> tags;


    @SuppressLint("WrongConstant")
    public DrawerMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        sections = new ArrayList<>();
    }


    /**
     * Makes sure the dialog exists, then presets its range from the date section's sday and eday,
     * read as yyyy-MM-dd. With no date section nothing is preset. If a string fails to parse, the
     * exception is swallowed and the dialog keeps its previous range.
     */
    private void chooseDate() {
        initDateDialog();
        try {
            Section section = getSection(Section.TYPE_DATE);
            if (section != null) {
                String sday = section.getSday();
                String eday = section.getEday();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date sdate = sdf.parse(sday);
                Date edate = sdf.parse(eday);
                DateProperty dateProperty = new DateProperty(sdate, edate);
                datePickerDialog.setProperty(dateProperty);
            }
        } catch (Exception ignored) {

        }
    }


    private String getKeyText(@StringRes int id) {
        return context.getResources().getString(id);
    }

    /**
     * Builds the dialog once; later calls keep the same instance and its exceed tip.
     */
    private void initDateDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(context);
            datePickerDialog.setExceedTip(context.getString(R.string.public_greater_time));
        }
    }

    /**
     * Keeps the vip section in step with DataManager.isShowVipSelect. When vip should show and no
     * vip section exists, a new one is preset from the stored vip filter and inserted at index 1.
     * When vip should hide and a vip section exists, index 1 is removed. So the vip section is
     * expected at position 1, and inserting needs at least one section already in the list.
     */
    @SuppressLint("WrongConstant")
    private void resetVip() {
        boolean isShow = false;
        for (Section section : sections) {
            if (section.getSectionType() == Section.TYPE_VIP) { //是否显示vip 筛选
                isShow = true;
                break;
            }
        }
        boolean showVipSelect = DataManager.getInstance().isShowVipSelect();
        if (showVipSelect) {
            if (!isShow) {
                OrderFilter filter = new OrderFilter();
                Section vipSection = filter.getVipSection();
                vipSection.setSelectVip(LocalSettingHelper.INSTANCE.getOrderVipFilter());
                sections.add(1, vipSection);
            }
        } else {
            if (isShow) {
                sections.remove(1);//去掉vip选择
            }
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Section getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Linear scan that returns the first section of the given type, or null when none matches.
     */
    public Section getSection(int sectionType) {
        for (Section section : sections) {
            if (section.getSectionType() == sectionType) {
                return section;
            }
        }
        return null;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it reach the
     * drawer on the next notifyDataSetChanged.
     */
    public List<Section> getSections() {
        return sections;
    }

    /**
     * Concatenates short names in list order: the date name with no prefix, then '-' and a name
     * for each other section that carries a choice. Order type is always appended; vip only when
     * shown and non-zero; shipping, payment, order status and tag only when their selection or id
     * is non-zero. Example: a date section followed by an order-type section yields "<date
     * name>-<order name>".
     */
    public String getSimpleTitle() {
        String result = "";
        for (Section section : sections) {
            if (section.getSectionType() == Section.TYPE_DATE) {
                result = result + Section.getSimpleDateTypeName(section.getSelectDate());
            } else if (section.getSectionType() == Section.TYPE_VIP && section.getSelectVip() != 0 && DataManager.getInstance().isShowVipSelect()) {
                result = result + "-" + Section.getVipName(section.getSelectVip());
            } else if (section.getSectionType() == Section.TYPE_ORDER_TYPE) {
                result = result + "-" + Section.getSimpleOrderTypeName(Section.ConvertToReal(section.getSelectOrderType()), section.getSelectOrderType());
            } else if (section.getSectionType() == Section.TYPE_SHIPPING && section.getSelectShippingType() != 0) {
                result = result + "-" + Section.getSimpleShippingStatusName(section.getSelectShippingType());
            } else if (section.getSectionType() == Section.TYPE_PAYMENT && section.getSelectPaymentType() != 0) {
                result = result + "-" + Section.getSimplePaymentTypeName(section.getSelectPaymentType());
            } else if (section.getSectionType() == Section.TYPE_TAG && section.getSelectTag().getId() != 0) {
                result = result + "-" + section.getSelectTag().getDesc();
            } else if (section.getSectionType() == Section.TYPE_ORDER_STATUS && section.getSelectOrderStatusType() != 0) {
                result = result + "-" + Section.getSimpleOrderStatusTypeName(section.getSelectOrderStatusType());
            }
        }
        return result;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each call builds a
        // fresh holder, a fresh option list and listeners tied to this position's section.
        convertView = inflater.inflate(R.layout.layout_menu_section, parent, false);
        ExpandHolder holder = new ExpandHolder(convertView);
        final Section section = getItem(position);
        // Stays empty for a section type that no case below handles.
        String title = "";
        switch (section.getSectionType()) {
            case Section.TYPE_DATE:
                holder.ic.setImageResource(R.mipmap.ic_date);
                title = section.getDateName();
                int selectDate = section.getSelectDate();
                // Codes 0 to 5, of which the loop keeps all but the current one; with 2 selected,
                // the options are [0, 1, 3, 4, 5].
                final int[] allDateType = {0, 1, 2, 3, 4, 5};
                final List<Integer> unSelectedDateTypes = new ArrayList<>();
                for (int type : allDateType) {
                    int result = type;
                    if (!(selectDate == result)) {
                        unSelectedDateTypes.add(result);
                    }
                }
                holder.listView.setAdapter(new MenuAdapter(section, unSelectedDateTypes));
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        // type 5 opens the custom date range picker
                        if (unSelectedDateTypes.get(position) == 5) {
                            // chooseDate reloads the dialog's range from the section before the
                            // listener is replaced, so the dialog opens on the last saved range.
                            chooseDate();
                            datePickerDialog.setListener(new DatePickerDialog.OnDateChoiceListener() {
                                @Override
                                public void dateChoice(DateProperty dateProperty) {
                                    Date startDate = dateProperty.getStartDate();
                                    Date endDate = dateProperty.getEndDate();
                                    // The picked range is stored as year-month-day strings built
                                    // from DateUtils parts, and chooseDate parses these back with
                                    // yyyy-MM-dd.
                                    section.setSday(String.format("%s-%s-%s", DateUtils.getYear(startDate), DateUtils.getMonth(startDate), DateUtils.getDay(startDate)));
                                    section.setEday(String.format("%s-%s-%s", DateUtils.getYear(endDate), DateUtils.getMonth(endDate), DateUtils.getDay(endDate)));

                                    // The swap waits for a range to be picked. With 0 selected the
                                    // options are [1, 2, 3, 4, 5]; clicking index 4 moves 5 into
                                    // the section and puts 0 back, and sorting gives [0, 1, 2, 3,
                                    // 4]. If dateChoice never runs, the selection stays as it was.
                                    int removeItem = unSelectedDateTypes.remove(position);//在当前列表移除 新的选择
                                    int past = section.getSelectDate();
                                    section.setSelectDate(removeItem);//更新section
                                    unSelectedDateTypes.add(past);//把原先的选择放入未选择列表
                                    holder.title.setText(section.getDateName());
                                    holder.row.hide();
                                    Collections.sort(unSelectedDateTypes);
                                    // The option list was changed in place, so notifying its own
                                    // adapter is enough to redraw it.
                                    BaseAdapter adapter = (BaseAdapter) holder.listView.getAdapter();
                                    datePickerDialog.dismiss();
                                    adapter.notifyDataSetChanged();
                                    sectionChange = true;
                                }
                            });
                            datePickerDialog.show();
                        } else {
                            // Same swap as the custom-range path but immediate. The clicked
                            // position indexes unSelectedDateTypes directly, because the
                            // MenuAdapter shows that same list.
                            int removeItem = unSelectedDateTypes.remove(position);//在当前列表移除 新的选择
                            int past = section.getSelectDate();
                            section.setSelectDate(removeItem);//更新section
                            unSelectedDateTypes.add(past);//把原先的选择放入未选择列表
                            holder.title.setText(section.getDateName());
                            holder.row.hide();
                            Collections.sort(unSelectedDateTypes);
                            ((BaseAdapter) holder.listView.getAdapter()).notifyDataSetChanged();
                            sectionChange = true;
                        }
                    }
                });
                break;
            case Section.TYPE_VIP: // 筛选 vip
                holder.ic.setImageResource(R.mipmap.ic_client_grade);
                title = section.getVipTypeName();
                int selectVip = section.getSelectVip();
                // 0 is listed last here, but any pick sorts it first. With 0 selected the options
                // are [1, 2, 3, 4]; clicking index 1 selects 2 and leaves [0, 1, 3, 4].
                final int[] allVip = {1, 2, 3, 4, 0};
                final List<Integer> unselectedVipTypes = new ArrayList<>();
                for (int type : allVip) {
                    int result = type;
                    if (!(selectVip == result)) {
                        unselectedVipTypes.add(result);
                    }
                }
                holder.listView.setAdapter(new MenuAdapter(section, unselectedVipTypes));
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        int removeItem = unselectedVipTypes.remove(position);//在当前列表移除 新的选择
                        int past = section.getSelectVip();
                        section.setSelectVip(removeItem);//更新section
                        unselectedVipTypes.add(past);//把原先的选择放入未选择列表
                        holder.title.setText(section.getVipTypeName());
                        holder.row.hide();
                        Collections.sort(unselectedVipTypes);
                        ((BaseAdapter) holder.listView.getAdapter()).notifyDataSetChanged();
                        sectionChange = true;
                    }
                });
                break;
            case Section.TYPE_ORDER_TYPE:
                holder.ic.setImageResource(R.mipmap.ic_order_type);
                title = section.getOrderTypeName();
                int selectOrderType = section.getSelectOrderType();
                final List<Integer> unSelectedOrderType = new ArrayList<>();
                int types;
                // With sale prices visible, the codes are walked in this fixed display order and
                // each is kept only when its permission, plugin or setting check passes. Codes 0,
                // 1 and 3 have no check, so they are offered whenever they are not the selection.
                if (DataManager.getInstance().getConfig().getViewSalePriceEnable()) {
                    int[] allOrderType = {0, 8, 9, 1, 10, 13, 14, 12, 2, 7, 5, 15, 4, 16, 6, 11, 3};
                    for (int type : allOrderType) {
                        types = type;
                        if (!(selectOrderType == types)) {
                            if (types == 2 || types == 7) {
                                if (ConfigCenterManager.INSTANCE.getPermission().isAddPurchaseOrderEnable())
                                    unSelectedOrderType.add(types);
                            } else if (types == 4 || types == 15 || types == 16) {
                                if (MMKVHelper.INSTANCE.isMoreWareHouse()) unSelectedOrderType.add(types);
                            } else if (types == 10) {
                                if (DataManager.getInstance().getPluginStatus(191)) {
                                    unSelectedOrderType.add(types);
                                }
                            } else if (types == 13) {
                                // 13 and 14 exclude each other: with plugin 191 on,
                                // isReplenishmentAndBookingOrder decides which of the two is
                                // offered.
                                if (DataManager.getInstance().getPluginStatus(191) && !DataManager.getInstance().isReplenishmentAndBookingOrder()) {
                                    unSelectedOrderType.add(13);
                                }
                            } else if (types == 14) {
                                if (DataManager.getInstance().getPluginStatus(191) && DataManager.getInstance().isReplenishmentAndBookingOrder()) {
                                    unSelectedOrderType.add(14);
                                }
                            } else if (types == 8 || types == 9) {
                                if (DataManager.getInstance().getPluginStatus(192)) {
                                    unSelectedOrderType.add(types);
                                }
                            } else if (types == 11) {
                                if (ConfigCenterManager.INSTANCE.getPermission().isAllowClientCash()) {
                                    unSelectedOrderType.add(types);
                                }
                            } else if (types == 12) {
                                if (DataManager.getInstance().getPerSell()) {
                                    unSelectedOrderType.add(types);
                                }
                            } else if (types == 5) {
                                if (DataManager.getInstance().getPerBuy() && ConfigCenterManager.INSTANCE.getPermission().isAddPurchaseOrderEnable()) {
                                    unSelectedOrderType.add(types);
                                }
                            } else if (types == 6) {
                                if (ConfigCenterManager.INSTANCE.getPermission().isAddInventoryOrderEnable() && ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable()) {
                                    unSelectedOrderType.add(types);
                                }
                            } else {
                                unSelectedOrderType.add(types);
                            }
                        }
                    }
                } else {
                    // Otherwise only 2 and 7 are offered. If neither is the selection, isAll stays
                    // true, the section is forced to 2 and the list is redrawn. On that redraw 2
                    // is selected, so only 7 is offered, isAll becomes false and the cycle ends.
                    int[] otherUnSelectOrderType = {2, 7};
                    boolean isAll = true;
                    for (int type : otherUnSelectOrderType) {
                        int result = type;
                        if (!(selectOrderType == result)) {
                            unSelectedOrderType.add(result);
                        } else {
                            isAll = false;
                        }
                    }
                    if (isAll) {
                        // Here the outer position is in scope, and it points at this same section.
                        sections.get(position).setSelectOrderType(2);
                        notifyDataSetChanged();
                    }
                }

                holder.listView.setAdapter(new MenuAdapter(section, unSelectedOrderType));
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        int removeItem = unSelectedOrderType.remove(position);//在当前列表移除 新的选择
                        int past = section.getSelectOrderType();
                        section.setSelectOrderType(removeItem);//更新section
                        unSelectedOrderType.add(past);//把原先的选择放入未选择列表
                        holder.title.setText(section.getOrderTypeName());
                        holder.row.hide();
                        // After any pick the options are in numeric order, not the display order
                        // built above.
                        Collections.sort(unSelectedOrderType);
                        ((BaseAdapter) holder.listView.getAdapter()).notifyDataSetChanged();
                        sectionChange = true;
                    }
                });
                break;
            case Section.TYPE_SHIPPING:
                holder.ic.setImageResource(R.mipmap.ic_shipping_status);
                title = section.getShippingTypeName();
                int selectShippingType = section.getSelectShippingType();
                final int[] shippingTypes = {1, 2, 3, 0};
                final List<Integer> unSelectedShippingTypes = new ArrayList<>();
                for (int type : shippingTypes) {
                    int result = type;
                    if (!(selectShippingType == result)) {
                        unSelectedShippingTypes.add(result);
                    }
                }
                holder.listView.setAdapter(new MenuAdapter(section, unSelectedShippingTypes));
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        int removeItem = unSelectedShippingTypes.remove(position);//在当前列表移除 新的选择
                        int past = section.getSelectShippingType();
                        section.setSelectShippingType(removeItem);//更新section
                        unSelectedShippingTypes.add(past);//把原先的选择放入未选择列表
                        holder.title.setText(section.getShippingTypeName());
                        holder.row.hide();
                        Collections.sort(unSelectedShippingTypes);
                        ((BaseAdapter) holder.listView.getAdapter()).notifyDataSetChanged();
                        sectionChange = true;
                    }
                });
                break;
            case Section.TYPE_PAYMENT:
                holder.ic.setImageResource(R.mipmap.ic_payment_status);
                title = section.getPaymentTypeName();
                int selectPaymentType = section.getSelectPaymentType();
                // Same swap as the other rows; the starting order 1, 3, 2, 0 lasts only until the
                // first pick sorts it ascending.
                final int[] paymentTypes = {1, 3, 2, 0};
                final List<Integer> unSelectedPaymentTypes = new ArrayList<>();
                for (int type : paymentTypes) {
                    int result = type;
                    if (!(selectPaymentType == result)) {
                        unSelectedPaymentTypes.add(result);
                    }
                }
                holder.listView.setAdapter(new MenuAdapter(section, unSelectedPaymentTypes));
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        int removeItem = unSelectedPaymentTypes.remove(position);//在当前列表移除 新的选择
                        int past = section.getSelectPaymentType();
                        section.setSelectPaymentType(removeItem);//更新section
                        unSelectedPaymentTypes.add(past);//把原先的选择放入未选择列表
                        holder.title.setText(section.getPaymentTypeName());
                        holder.row.hide();
                        Collections.sort(unSelectedPaymentTypes);
                        ((BaseAdapter) holder.listView.getAdapter()).notifyDataSetChanged();
                        sectionChange = true;
                    }
                });
                break;
            case Section.TYPE_TAG:
                holder.ic.setImageResource(R.mipmap.ic_tag);
                // Converts 8 dp to pixels; for example, density 2.0 gives 16 px of padding on each
                // side.
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                holder.ic.setPadding(padding, padding, padding, padding);
                Tag selectTag = section.getSelectTag();
                holder.ic.setBackgroundResource(selectTag.getColor());
                title = selectTag.getDesc();
                // The selected tag is appended to the list returned by DataManager, so its id gets
                // an entry even when the stored tags lack it.
                List<Tag> dbTags = DataManager.getInstance().getTags();
                dbTags.add(selectTag);
                if (selectTag.getId() != 0)//如果没忽略筛选，需要加上忽略标签
                    dbTags.add(0, new Tag(0, getKeyText(R.string.order_tagIgnore)));
                // The map is replaced outright, so the tag row drawn most recently defines what
                // MenuAdapter can label.
                tags = new HashMap<>(dbTags.size() + 1);

                int len = dbTags.size();
                final List<Integer> allTags = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    Tag tag = dbTags.get(i);
                    // Tags without a description are left out of both the map and the offered ids;
                    // when ids repeat, the map keeps the last one put.
                    if (!TextUtils.isEmpty(tag.getDesc())) {
                        tags.put(tag.getId(), tag);
                        allTags.add(tag.getId());
                    }
                }

                // Every id except the selected one becomes an option, in the order built above:
                // the ignore tag first when present, then the stored tags, then the appended
                // selected tag, which this loop filters out.
                Integer[] allTagTypes = allTags.toArray(new Integer[allTags.size()]);
                final List<Integer> unSelectTagTypes = new ArrayList<>();
                for (int result : allTagTypes) {
                    if (!(selectTag.getId() == result)) {
                        unSelectTagTypes.add(result);
                    }
                }
                holder.listView.setAdapter(new MenuAdapter(section, unSelectTagTypes));
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        int removeItem = unSelectTagTypes.remove(position);//在当前列表移除 新的选择
                        int past = section.getSelectTag().getId();
                        // The chosen id is resolved through the map. The previous id goes back
                        // into the options as a plain number, so MenuAdapter labels it through the
                        // same map.
                        section.setSelectTag(tags.get(removeItem));//更新section
                        unSelectTagTypes.add(past);//把原先的选择放入未选择列表
                        holder.title.setText(section.getSelectTag().getDesc());
                        // The icon background follows the new tag's colour, as it did when the row
                        // was drawn.
                        holder.ic.setBackgroundResource(section.getSelectTag().getColor());
                        holder.row.hide();
                        Collections.sort(unSelectTagTypes);
                        ((BaseAdapter) holder.listView.getAdapter()).notifyDataSetChanged();
                        sectionChange = true;
                    }
                });
                break;
            case Section.TYPE_ORDER_STATUS:
                holder.ic.setImageResource(R.mipmap.ic_order_status);
                title = section.getOrderStatusTypeName();
                int selectOrderStatusType = section.getSelectOrderStatusType();
                final List<Integer> unSelectOrderStatusTypes = new ArrayList<>();
                // With 1 selected the options are [0], with 0 selected they are [1], and with any
                // other selection both are offered.
                final int[] orderStatusTypes = {1, 0};
                for (int type : orderStatusTypes) {
                    int result = type;
                    if (!(selectOrderStatusType == result)) {
                        unSelectOrderStatusTypes.add(result);
                    }
                }
                holder.listView.setAdapter(new MenuAdapter(section, unSelectOrderStatusTypes));
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        int removeItem = unSelectOrderStatusTypes.remove(position);//在当前列表移除 新的选择
                        int past = section.getSelectOrderStatusType();
                        section.setSelectOrderStatusType(removeItem);//更新section
                        unSelectOrderStatusTypes.add(past);//把原先的选择放入未选择列表
                        holder.title.setText(section.getOrderStatusTypeName());
                        holder.row.hide();
                        Collections.sort(unSelectOrderStatusTypes);
                        ((BaseAdapter) holder.listView.getAdapter()).notifyDataSetChanged();
                        sectionChange = true;
                    }
                });
                break;
        }
        // Applies the title chosen in the switch; types not handled there show an empty title.
        holder.title.setText(title);
        return convertView;
    }

    public boolean isSectionChange() {
        return sectionChange;
    }

    /**
     * When sale prices are visible and plugin 192 is off, an order-type selection of 311 is
     * cleared to 0. It reads the order type section, wherever it sits in the list.
     */
    public void resetOrderType() {
        if (DataManager.getInstance().getConfig().getViewSalePriceEnable() && !DataManager.getInstance().getPluginStatus(192)) {
            Section section = getSection(Section.TYPE_ORDER_TYPE);
            if (section != null) {
                int selectOrderType = section.getSelectOrderType();
                if (selectOrderType == Section.TYPE_FAKE_WHOLESALE) {
                    section.setSelectOrderType(0);
                }
            }
        }
    }

    /**
     * This is the only way to lower the flag that option clicks raise.
     */
    public void setSectionChange(boolean sectionChange) {
        this.sectionChange = sectionChange;
    }

    /**
     * Applies vip, then order type.
     */
    public void syncSuccess() {
        resetVip();
        resetOrderType();
    }

    /**
     * Copies the given sections into the adapter's existing list, which keeps the same list object
     * that getSections returns, and then redraws. The Section objects themselves are shared with
     * the caller.
     */
    public void updateFilter(List<Section> sectionList) {
        sections.clear();
        sections.addAll(sectionList);
        notifyDataSetChanged();
    }

    /**
     * Lists the option codes of one section. unSelected is the same list that the row's click
     * listener changes, so positions here match the positions passed to onItemClick.
     */
    public class MenuAdapter extends BaseAdapter {
        Section section;
        List<Integer> unSelected;

        public MenuAdapter(Section section, List<Integer> unSelected) {
            this.unSelected = unSelected;
            this.section = section;
        }

        @Override
        public int getCount() {
            return unSelected.size();
        }

        @Override
        public Integer getItem(int position) {
            return unSelected.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuHolder holder;
            // Reuses convertView when one is passed in, finding its MenuHolder in the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_menu, parent, false);
                holder = new MenuHolder(convertView);
                holder.textView = convertView.findViewById(R.id.tv_title);
                holder.tagMark = convertView.findViewById(R.id.tag_mark);
                convertView.setTag(holder);
            } else {
                holder = (MenuHolder) convertView.getTag();
            }

            // The label depends on the owning section's type; tag labels and mark colours come
            // from the outer tags map.
            switch (section.getSectionType()) {
                case Section.TYPE_DATE:
                    holder.textView.setText(Section.getDateTypeName(getItem(position)));
                    break;
                case Section.TYPE_VIP:
                    holder.textView.setText(Section.getVipName(getItem(position)));
                    break;
                case Section.TYPE_ORDER_TYPE:
                    holder.textView.setText(getOrderName(position));
                    break;
                case Section.TYPE_SHIPPING:
                    holder.textView.setText(Section.getShippingStatusName(getItem(position)));
                    break;
                case Section.TYPE_PAYMENT:
                    holder.textView.setText(Section.getPaymentTypeName(getItem(position)));
                    break;
                case Section.TYPE_TAG:
                    Tag tag = tags.get(getItem(position));
                    holder.textView.setText(tag.getDesc());
                    holder.tagMark.setBackgroundResource(tag.getColor());
                    break;
                case Section.TYPE_ORDER_STATUS:
                    holder.textView.setText(Section.getOrderStatusTypeName(getItem(position)));
                    break;
            }
            return convertView;
        }

        /**
         * Builds the order-type label for the code at position. With plugin 192 on, code 0 shows
         * the retail and default names joined by '+'. Codes 9, 12 and 5 have fixed labels, and 4,
         * 15 and 16 take theirs from LanguageManager keys. Any other code goes through
         * Section.ConvertToReal and then Order.getTypeName.
         */
        private String getOrderName(int position) {
            String orderName;
            switch (getItem(position)) {
                case 0:
                    if (DataManager.getInstance().getPluginStatus(192)) {
                        orderName = Order.getTypeName(Order.TYPE_RETAIL) + "+" + Order.getTypeName(Order.TYPE_DEFAULT);
                    } else {
                        orderName = Order.getTypeName(Section.ConvertToReal(getItem(position)));
                    }
                    break;
                case 9:
                    orderName = Order.getTypeName(Order.TYPE_DEFAULT);
                    break;
                case 12:
                    orderName = getKeyText(R.string.order_customerBookingOrder);
                    break;

                case 4:
                    orderName = LanguageManager.getString("transfer_order_out");
                    break;
                case 15:
                    orderName = LanguageManager.getString("transfer_order_in");
                    break;
                case 16:
                    orderName = LanguageManager.getString("wait_to_be_transfer_order_in");
                    break;

                case 5:
                    orderName = getKeyText(R.string.order_supplierBookingOrder);
                    break;
                default:
                    orderName = Order.getTypeName(Section.ConvertToReal(getItem(position)));
                    break;
            }
            return orderName;
        }
    }

    /**
     * Holds the four views of one section row; the constructor fills them through
     * ButterKnife.bind, which uses the matching _ViewBinding class.
     */
    public static class ExpandHolder {
        @BindView(R.id.row)
        ExpandableLayoutItem row;
        @BindView(R.id.ic)
        ImageView ic;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.list)
        WithoutScrollListView listView;

        public ExpandHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holds the views of one option item; MenuAdapter.getView keeps it in the item view's tag so
     * the views are reused.
     */
    public static class MenuHolder {
        @BindView(R.id.tv_title)
        TextView textView;
        @BindView(R.id.tag_mark)
        View tagMark;

        public MenuHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

    }
}
