/*
 * A single instance holds the app config and a log type name; init builds the log client from the
 * first log store in the parameters and sets the log type, and asyncUploadLog queues each line on
 * one background thread. Each queued line is logged locally first and is sent only once init has
 * set the log type, together with the app type and version when an app config is known. Lines run
 * one at a time in the order they were submitted.
 */
package com.zennelia.bluetoothprint.log;

import com.solriro.common.alilog.AliLogConfig;
import com.solriro.common.alilog.AliLogManager;
import com.solriro.common.alilog.AliLogParameter;
import com.solriro.common.alilog.LogStore;
import com.solriro.zennelia.common.utils.L;
import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.zennelia.bluetoothprint.bean.AppConfig;
import com.zennelia.bluetoothprint.log.bean.ALogContentBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the print module's log lines to the log store the server named (its first store), off
 * the calling thread, each with the app type and version. Before init a line is only logged
 * locally.
 */
public class ALogManager {

    private static final ALogManager instance = new ALogManager();

    /**
     * A single worker thread, so uploads keep their order and never block the caller.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private AppConfig appConfig;
    /**
     * Stays null until init succeeds; it also serves as the name the client is created under and
     * the one sendLog uses.
     */
    private String logType;

    public static ALogManager getInstance() {
        return instance;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void init(AppConfig appConfig, AliLogParameter parameter) {
        this.appConfig = appConfig;
        // Missing parameters, an empty store list or a missing context leave logType null, so
        // later lines are only logged locally; the app config is stored either way.
        if (parameter == null || parameter.getLogStores() == null || parameter.getLogStores().isEmpty()
                || BluetoothPrintManager.getInstance().getContext() == null) {
            return;
        }
        LogStore store = parameter.getLogStores().get(0);
        // The project and store names are joined directly; for example, project "p" and store "s"
        // give "ps".
        logType = parameter.getProject() + store.getLogStore();
        AliLogManager.INSTANCE.createClient(BluetoothPrintManager.getInstance().getContext(),
                new AliLogConfig(store.getEndpoint(), parameter.getProject(), store.getLogStore(),
                        parameter.getAccessKeyId(), parameter.getAccessKeySecret(), parameter.getSecurityToken()),
                logType, null);
    }

    public void asyncUploadLog(final ALogContentBean log) {
        executor.execute(() -> {
            L.i("print log: " + log.getPrintEvent() + " " + (log.getMessage() == null ? "" : log.getMessage()));
            // Checked on the worker thread when the line runs, not when it was queued.
            if (logType == null) {
                return;
            }
            // LinkedHashMap keeps the keys in insertion order: app_type, version, then log.
            Map<String, Object> content = new LinkedHashMap<>();
            if (appConfig != null) {
                content.put("app_type", appConfig.getAppType());
                content.put("version", appConfig.getVersionName());
            }
            content.put("log", log);
            AliLogManager.INSTANCE.sendLog(content, logType);
        });
    }
}
