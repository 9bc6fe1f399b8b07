package unnamed;

import net.selderix.mcxd.ui.helper.FlutterRemarkManager;

/**
 * Accepts a remark callback, but its empty body neither stores nor calls it.
 */
public abstract class FlutterRemarkHelper {

    public static void setRemarkCallback(FlutterRemarkManager.RemarkCallback callback) {
    }

}
