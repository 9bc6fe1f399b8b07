/*
 * Holds the order-history filter choices as Gson-serializable fields and converts them to and from
 * a list of Section objects for the filter UI. translate2SectionList builds one Section per
 * filter, and each Section's type number tells them apart. translateSectionListToOrderFilter reads
 * the edited sections back by those same type numbers. Custom dates travel in two forms: the
 * fields hold epoch-millisecond strings, while sections carry day strings, so each direction
 * converts them. Building the sections can also change state, because the order-type section may
 * reset orderTypeFilter.
 */
package net.selderix.mcxd.ui.module.main.filter

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.solriro.zennelia.common.utils.DateUtils

import java.text.SimpleDateFormat
import java.util.Date

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.Section

class OrderFilter {
    //日期范围 _|0:全部 1:今天 2:昨天 3:本周 4:本月 5:指定时间
    @SerializedName(value = "history_filter_date")
    var dateFilter = if (AppTypeUtils.isForeign()) 3 else 0

    /**
     * Epoch milliseconds as a decimal string, written by translateTime2DateString and read only
     * when dateFilter is 5; an unparseable value falls back to the current time in getDateSection.
     */
    @SerializedName(value = "history_filter_date_sday")
    var dateSpecialStart = ""

    /**
     * Same form as dateSpecialStart, for the end of the custom range.
     */
    @SerializedName(value = "history_filter_date_eday")
    var dateSpecialEnd = ""

    //订单类型
    @SerializedName(value = "history_filter_order")
    var orderTypeFilter = if (DataManager.getInstance().config.viewSalePriceEnable) {
        // The default is 0 only when sale prices may be viewed; otherwise it is 2, the same value
        // getOrderTypeSection falls back to.
        0
    } else {
        2
    }

    //订单状态_|0:全部-1:正常 1:已支退
    @SerializedName(value = "history_filter_order_status")
    var orderStatusFilter = 0

    //发货状态_|0:全部 1:已发货 -1:未发货
    @SerializedName(value = "history_filter_shipping_status")
    var shippingStatusFilter = 0

    //支付状态_|0:全部 1:已支付 -1:未支付
    @SerializedName(value = "history_filter_pay_status")
    var payStatusFilter = 0

    //标签状态_|0:全部 -2:无标签
    @SerializedName(value = "history_filter_tag")
    var tagStatusFilter = 0

    //vip会员
    @SerializedName(value = "history_filter_vip")
    var vipStatusFilter = 0

    override fun toString(): String {
        return "OrderFilter(dateFilter=$dateFilter, dateSpecialStart=$dateSpecialStart, dateSpecialEnd=$dateSpecialEnd, orderTypeFilter=$orderTypeFilter, orderStatusFilter=$orderStatusFilter, shippingStatusFilter=$shippingStatusFilter, payStatusFilter=$payStatusFilter, tagStatusFilter=$tagStatusFilter)"
    }

    /**
     * The order of this list is the display order: date, then the VIP section only when
     * DataManager.isShowVipSelect is set, then order type, order status, shipping, payment and
     * tag.
     */
    fun translate2SectionList(): MutableList<Section> {
        val list = mutableListOf<Section>()
        list.add(getDateSection())
        if (DataManager.getInstance().isShowVipSelect) {
            list.add(getVipSection())
        }
        list.add(getOrderTypeSection())
        list.add(getOrderStatusSection())
        list.add(getShippingStatusSection())
        list.add(getPayStatusSection())
        list.add(getTagSelection())
        return list
    }

    /**
     * For date choice 5, the stored millisecond strings are turned back into Date objects and
     * formatted with DateUtils.formatDate; any other choice leaves sday and eday unset.
     */
    private fun getDateSection(): Section {
        val section = Section(1)
        section.selectDate = dateFilter
        // 5: 指定时间
        if (5 == dateFilter) {
            var now = Date()
            dateSpecialStart?.run {
                val date = Date()
                try {
                    // An empty or non-numeric string makes toLong throw, so the date keeps the
                    // current time instead of failing.
                    date.time = this.toLong()
                } catch (ignored: Exception) {
                }
                section.sday = DateUtils.formatDate(date, false)
            }
            dateSpecialEnd?.run {
                now = Date()
                try {
                    now.time = this.toLong()
                } catch (ignored: Exception) {
                }
            }
            // eday is set whenever the choice is 5, so a bad or empty end value yields the current
            // day.
            section.eday = DateUtils.formatDate(now, false)
        }
        return section
    }

    private fun getOrderTypeSection(): Section {
        val section = Section(2)

        // This rewrites the stored orderTypeFilter itself, not only the section, so building the
        // list changes the filter.
        if (!DataManager.getInstance().config.viewSalePriceEnable) {
            //如果设置中禁止查看销售价，只保留类型 2 和 7，其余重置为 2
            if (2 != orderTypeFilter && 7 != orderTypeFilter) {
                orderTypeFilter = 2
            }
        }
        section.selectOrderType = orderTypeFilter
        return section
    }

    private fun getOrderStatusSection(): Section {
        val section = Section(6)
        section.selectOrderStatusType = orderStatusFilter
        return section
    }

    private fun getShippingStatusSection(): Section {
        val section = Section(3)
        section.selectShippingType = shippingStatusFilter
        return section
    }

    private fun getPayStatusSection(): Section {
        val section = Section(4)
        section.selectPaymentType = payStatusFilter
        return section
    }

    private fun getTagSelection(): Section {
        val section = Section(5)
        section.setTagById(tagStatusFilter)
        return section
    }

    fun getVipSection(): Section {
        val section = Section(7)
        section.selectVip = vipStatusFilter
        return section
    }

    /**
     * Each section writes back to the field that matches its type number; unknown types are
     * ignored, and a repeated type overwrites the earlier value.
     */
    fun translateSectionListToOrderFilter(sectionList: List<Section>) {
        for (section in sectionList) {
            when (section.getSectionType()) {
                2 -> {
                    orderTypeFilter = section.selectOrderType
                }
                1 -> {
                    dateFilter = section.selectDate
                    if (section.selectDate == 5) {
                        // Empty day strings leave the previous dateSpecialStart or dateSpecialEnd
                        // in place rather than clearing them.
                        if (!TextUtils.isEmpty(section.sday)) {
                            dateSpecialStart = translateTime2DateString(
                                section.sday!!
                            )
                        }
                        if (!TextUtils.isEmpty(section.eday)) {
                            dateSpecialEnd = translateTime2DateString(
                                section.eday!!
                            )
                        }
                    }
                }
                6 -> {
                    orderStatusFilter = section.selectOrderStatusType
                }
                4 -> {
                    payStatusFilter = section.selectPaymentType
                }
                3 -> {
                    shippingStatusFilter = section.selectShippingType
                }
                5 -> {
                    // Stores the id of the selected tag, the counterpart of setTagById in
                    // getTagSelection.
                    tagStatusFilter = section.selectTag.id
                }
                7 -> {
                    vipStatusFilter = section.selectVip
                }
            }
        }

    }

    /**
     * Parses a yyyy-MM-dd day in the default time zone and returns its midnight as epoch
     * milliseconds in text; a parse failure or a null result yields "0", which getDateSection
     * turns back into the epoch start.
     */
    fun translateTime2DateString(date: String): String {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val parse = sdf.parse(date)
            return parse?.run {
                this.time.toString()
            } ?: "0"
        } catch (ignored: Exception) {
        }
        return "0"
    }
}
