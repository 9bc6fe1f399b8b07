/*
 * Configuration read from JSON with Gson, where each SerializedName gives the JSON key for its
 * field. The class has an implicit no-arg constructor, so Gson runs the field initializers. Keys
 * absent from the JSON therefore keep 60 seconds for both polls, an empty suffix and an empty
 * ignore list.
 */
package net.selderix.mcxd.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    @SerializedName("sync_stock_poll_seconds")
    private int syncStockPollSeconds = 60;

    @SerializedName("sync_barcode_poll_seconds")
    private int syncBarcodePollSeconds = 60;
    @SerializedName("image_format_suffix")
    private String imageFormatSuffix = "";
    @SerializedName("im")
    private Im im;
    @SerializedName("scan_barcode_ignore")
    private List<Integer> scanBarcodeIgnoreList = new ArrayList<>();
    @SerializedName("bottom_menu")
    private List<BottomMenu> bottomMenuList;

    public List<BottomMenu> getBottomMenuList() {
        return bottomMenuList;
    }

    public String getImageFormatSuffix() {
        return imageFormatSuffix;
    }

    /**
     * An explicit JSON null would overwrite the initializer, so this replaces null with an empty
     * list and stores it. Callers can then iterate without a null check.
     */
    public List<Integer> getScanBarcodeIgnoreList() {
        if (scanBarcodeIgnoreList == null)
            scanBarcodeIgnoreList = new ArrayList<>();
        return scanBarcodeIgnoreList;
    }

    public int getSyncBarcodePollSeconds() {
        return syncBarcodePollSeconds;
    }

    public int getSyncStockPollSeconds() {
        return syncStockPollSeconds;
    }

    /**
     * True only when im exists and its channel equals "udesk" exactly, case-sensitive. Calling
     * equals on the literal also covers a null channel.
     */
    public boolean isImUDesk() {
        if (im != null)
            return "udesk".equals(im.channel);
        return false;
    }

    public void setImageFormatSuffix(String imageFormatSuffix) {
        this.imageFormatSuffix = imageFormatSuffix;
    }

    public void setSyncStockPollSeconds(int syncStockPollSeconds) {
        this.syncStockPollSeconds = syncStockPollSeconds;
    }

    public class Im {
        String channel;
    }
}
