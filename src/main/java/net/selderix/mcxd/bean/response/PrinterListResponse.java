/*
 * Filters the reply's printers into serial-number lists by type: tag, needle or thermal, and
 * rfid_tag. Each filter builds its list once and caches it. The same pass rebuilds the shared
 * contentList with one display label per kept printer, so contentList matches whichever filter
 * last built its list. Call the paired filter before getContentList; if no filter has run,
 * getContentList falls back to getSnList. reset drops only the sn and content caches.
 */
package net.selderix.mcxd.bean.response;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.solriro.zennelia.common.utils.L;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.bean.Printer;

/**
 * 所有的打印机序列号
 */
public class PrinterListResponse extends Response {
    private List<Printer> list;
    private List<String> snList;
    private List<String> rfidList;//rfid标签

    public List<String> getTagPrinterList() {
        if (tagList == null) {
            tagList = new ArrayList<>();
            contentList = new ArrayList<>();
            // Throws NullPointerException if the reply had no list, or if a printer's type is
            // null.
            for (Printer printer : list) {
                if (printer != null) {
                    if (!TextUtils.isEmpty(printer.getSn())
                        && printer.getType().contains("tag")) {
                        tagList.add(printer.getSn());
                        contentList.add(getContent(printer));
                    }
                }
            }
        }
        return tagList;
    }

    private List<String> tagList;//标签打印

    private List<String> contentList;

    public List<String> getSnList() {
        if (snList == null) {
            snList = new ArrayList<>();
            contentList = new ArrayList<>();
            for (Printer printer : list) {
                if (printer != null) {
                    if (!TextUtils.isEmpty(printer.getSn())
                        && ((printer.getType().contains("needle") || printer.getType().contains("thermal")))) {
                        snList.add(printer.getSn());
                        contentList.add(getContent(printer));
                    }
                }
            }
        }
        return snList;
    }

    public List<String> getRfidList() {
        if (rfidList == null) {
            rfidList = new ArrayList<>();
            contentList = new ArrayList<>();
            for (Printer printer : list) {
                if (printer != null) {
                    if (!TextUtils.isEmpty(printer.getSn())
                        && printer.getType().contains("rfid_tag")) {
                        rfidList.add(printer.getSn());
                        contentList.add(getContent(printer));
                    }
                }
            }
        }
        return rfidList;
    }

    private String getContent(Printer printer) {
        // Uses the remark if set. Otherwise it picks a prefix by the first match among needle,
        // thermal, tag and rfid, or returns an empty string. Since "rfid_tag" contains "tag", an
        // RFID printer with no remark gets the tag prefix: type "rfid_tag" with sn "A1" gives the
        // public_tab text followed by ":A1", never "RFID:A1".
        return !TextUtils.isEmpty(printer.getRemark()) ? printer.getRemark() : printer.getType().contains("needle") ? String.format(getKeyText(R.string
            .public_needle) + ":%s", printer.getSn()) : printer.getType().contains("thermal") ? String
            .format(getKeyText(R.string.public_thermal) + ":%s", printer.getSn()) : printer.getType().contains("tag") ? String
            .format(ConstantKeyManager.getInstance().getKeyText(R.string.public_tab) + ":%s", printer.getSn()) : printer.getType().contains("rfid") ? String
            .format("RFID:%s", printer.getSn()) : "";
    }

    public List<String> getContentList() {
        if (contentList == null) {
            L.e("获取打印机列标签需要先筛选出对应类型的打印机,默认获取普通打印机");
            getSnList();
        }
        return contentList;
    }

    /**
     * tagList and rfidList survive, so later calls to their getters return the cached lists and
     * leave contentList null.
     */
    public void reset() {
        if (snList != null) {
            snList.clear();
            snList = null;
        }
        if (contentList != null) {
            contentList.clear();
            contentList = null;
        }
    }


    public List<Printer> getList() {
        return list;
    }

    public String getKeyText(@StringRes int resId) {
        return ConstantKeyManager.getInstance().getKeyText(resId);
    }
}
