package net.selderix.mcxd.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a scanned shop QR code asks for: action (add_trans_order, get_share_document, redirect_url)
 * with its data (code, url).
 */
public class QRCodeResult implements Serializable {
    private String action;
    private HashMap<String, Object> data;

    public String getAction() {
        return action;
    }

    public HashMap<String, Object> getData() {
        return data;
    }
}
