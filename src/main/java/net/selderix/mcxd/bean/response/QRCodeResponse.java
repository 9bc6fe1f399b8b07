/*
 * Reply to a QR code lookup holding the parsed result, with four action-name strings declared as
 * constants for callers to compare against.
 */
package net.selderix.mcxd.bean.response;

import net.selderix.mcxd.bean.QRCodeResult;

public class QRCodeResponse extends Response {

    public static final String ACTION_URL = "redirect_url";
    public static final String ACTION_ADD_TRANS_ORDER = "add_trans_order";
    public static final String ACTION_GET_SHARE_DOCUMENT = "get_share_document";
    public static final String ACTION_SET_WEB_TOKEN = "set_web_token";

    QRCodeResult result;

    public QRCodeResult getResult() {
        return result;
    }
}
