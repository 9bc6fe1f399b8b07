/*
 * Lazily created singleton that ties together the print configuration, the selected target device,
 * an MQTT connection and a periodic Bluetooth check. setTarget looks up a device in the config and
 * connects MQTT, and resetTarget clears the device and disconnects. check runs a fixed-delay task
 * on a one-thread scheduler. While Bluetooth is on but no target is set, that task starts the
 * connection service, and it uploads a log after three such checks in a row. Status setters store
 * the text, notify the listener and repeat it as a change log. init must run first, since it
 * supplies the Context and the Handler used by runUi.
 */
package com.zennelia.bluetoothprint;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.zennelia.bluetoothprint.bean.AppConfig;
import com.zennelia.bluetoothprint.bean.BluetoothPrintConfig;
import com.zennelia.bluetoothprint.bean.PrintMessageBean;
import com.zennelia.bluetoothprint.bluetooth.BluetoothManager;
import com.zennelia.bluetoothprint.log.ALogManager;
import com.zennelia.bluetoothprint.log.bean.ALogContentBean;
import com.zennelia.bluetoothprint.mqtt.MqttManager;
import com.zennelia.bluetoothprint.service.AutoConnectService;
import com.solriro.common.alilog.AliLogParameter;
import com.solriro.zennelia.common.utils.L;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BluetoothPrintManager {

    /**
     * Also read directly by the scheduled task to send change logs.
     */
    private static BluetoothPrintManager bluetoothPrintManager;
    private Context mContext;

    private BluetoothPrintConfig bluetoothPrintConfig;
    private BluetoothPrintConfig.ListBean target;
    private Intent intent;
    private String bluetoothConnectStatus = "";
    private String mqttConnectStatus = "";
    private ConnectListener connectListener;
    /**
     * Created in init on the calling thread's Looper; runUi and runUiDelay post to it, so init
     * must be called first.
     */
    private Handler sHandler; //主线程部分
    private AppConfig appConfig;
    private boolean isDebug;
    private ScheduledExecutorService scheduledExecutorService;
    private ScheduledFuture<?> scheduledFuture;

    // 连续检测失败计数
    private int consecutiveCheckFailCount = 0;


    private BluetoothPrintManager() {
        // A single thread means scheduled checks never overlap each other.
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
    }

    public static BluetoothPrintManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (bluetoothPrintManager == null) {
            synchronized (BluetoothPrintManager.class) {
                if (bluetoothPrintManager == null) {
                    bluetoothPrintManager = new BluetoothPrintManager();
                }

            }
        }
        return bluetoothPrintManager;
    }


    private void setArgument() {
        // Config, target and server address are pushed to MQTT before connecting, so the
        // connection uses the newly chosen target; bluetoothPrintConfig must be non-null, which
        // setTarget checks first.
        MqttManager.getInstance()
                   .setPrintConfig(bluetoothPrintConfig)
                   .setTargetDeviceConfig(target)
                   .setServerAddress(bluetoothPrintConfig.getRealMqttServer());
        startConnectMqtt();
    }


    //启动蓝牙打印机连接
    private void startConnect() {
        intent = new Intent(mContext, AutoConnectService.class);
        // From Android O, a service started this way from the background must be a foreground
        // service, so startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    /**
     * 上传连续检测失败日志
     */
    private void uploadCheckFailLog() {
        // Failures are caught here so that uploading a log cannot break the scheduled check that
        // calls this method.
        try {
            ALogContentBean aLogContentBean = new ALogContentBean();
            aLogContentBean.setPrintEvent("connect bluetooth device fail");
            aLogContentBean.setMessage("连续三次定时检测蓝牙连接失败");
            ALogManager.getInstance().asyncUploadLog(aLogContentBean);
            L.i("上传连续检测失败日志成功");
        } catch (Exception e) {
            L.e("上传连续检测失败日志异常: " + e.getMessage());
        }
    }



    public void addChangeLog(String log) {
        if (connectListener != null) {
            connectListener.onCommonStatusChange(log);
        }

    }

    //断开定时检测
    public void cancelCheckService() {
        if (scheduledFuture != null) {
            // Passing false lets a check that is already running finish; clearing the field lets
            // startScheduleCheck schedule again later.
            scheduledFuture.cancel(false);
            scheduledFuture = null;
        }
    }

    public void check() {
        // A missing config, or a config without an available device, stops the service and the
        // check instead of starting them.
        if (bluetoothPrintConfig != null) {
            if (bluetoothPrintConfig.hasAvailableDevice()) {
                startScheduleCheck();
            } else {
                release();
            }
        } else {
            release();
        }

    }


    public AppConfig getAppConfig() {
        return appConfig;
    }

    public String getBluetoothConnectStatus() {
        return bluetoothConnectStatus;
    }

    public BluetoothPrintConfig getBluetoothPrintConfig() {
        return bluetoothPrintConfig;
    }

    public ConnectListener getConnectListener() {
        return connectListener;
    }

    public Context getContext() {
        return mContext;
    }

    public String getMqttConnectStatus() {
        return mqttConnectStatus;
    }

    public BluetoothPrintConfig.ListBean getTarget() {
        return target;
    }

    public void init(Context context, boolean isDebug) {
        mContext = context;
        sHandler = new Handler();
        this.isDebug = isDebug;
    }

    public boolean isConnected() {
        // True once a target device is selected, not when a Bluetooth link is confirmed.
        return target != null;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void print(PrintMessageBean printMessageBean) {
        BluetoothManager.getInstance().print(printMessageBean);
    }

    public void release() {
        // intent is set only once startConnect has run, so the service is stopped only if it was
        // started here.
        if (intent != null) {
            mContext.stopService(intent);
        }
        cancelCheckService();

    }

    public void resetTarget() {
        this.target = null;
        MqttManager.getInstance().disconnect();
    }

    public void runUi(Runnable runnable) {
        sHandler.post(runnable);
    }

    public void runUiDelay(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    public BluetoothPrintManager setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
        // Passed on so the log manager shares this config; set it before setLogParameter, which
        // reads appConfig.
        ALogManager.getInstance().setAppConfig(appConfig);
        return this;
    }

    public void setBluetoothConnectStatus(String bluetoothConnectStatus) {
        this.bluetoothConnectStatus = bluetoothConnectStatus;
        if (connectListener != null) {
            connectListener.onBluetoothConnectStatusChange(bluetoothConnectStatus);
        }
        addChangeLog("蓝牙打印机:" + bluetoothConnectStatus);
    }

    public BluetoothPrintManager setBluetoothPrintConfig(BluetoothPrintConfig bluetoothPrintConfig) {
        this.bluetoothPrintConfig = bluetoothPrintConfig;
        MqttManager.getInstance().setPrintConfig(bluetoothPrintConfig);
        return this;

    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public BluetoothPrintManager setLogParameter(AliLogParameter parameter) {
        ALogManager.getInstance().init(appConfig, parameter);
        return this;
    }

    public void setMqttConnectStatus(String mqttConnectStatus) {
        this.mqttConnectStatus = mqttConnectStatus;
        if (connectListener != null) {
            connectListener.onMQTTConnectStatusChange(mqttConnectStatus);
        }
        addChangeLog("打印服务器:" + mqttConnectStatus);
    }


    public void setTarget(String target) {
        // A null or empty name clears the target and disconnects MQTT; a name given while no
        // config is set is ignored.
        if (target == null || TextUtils.isEmpty(target)) {
            resetTarget();
        } else {
            if (bluetoothPrintConfig != null) {
                this.target = bluetoothPrintConfig.getListBean(target);
                setArgument();
            }
        }
    }


    //启动 MQTT 连接
    public void startConnectMqtt() {
        MqttManager.getInstance().connect();
    }

    public void startScheduleCheck() {
        if (scheduledFuture == null) {
            // Schedules only once; calls made while a future exists do nothing. The delay is the
            // config's scan value read as milliseconds, so 5000 gives a check 5 seconds after the
            // previous one ends, with the first check at once. bluetoothPrintConfig must be set,
            // since it is read here.
            scheduledFuture = scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    boolean bluetoothEnabled = BluetoothManager.getInstance().isBluetoothEnabled();
                    L.i("定时检测蓝牙是否连接 " + isConnected()
                                     + "蓝牙是否可用: " + bluetoothEnabled);
                    // Exceptions are caught because an uncaught one would cancel every later run
                    // of a fixed-delay task.
                    try {

                        if (bluetoothEnabled) {
                            //蓝牙已开启
                            if (!isConnected()) {
                                //蓝牙已开启，但当前应用没有连接上，这时候开启连接
                                consecutiveCheckFailCount++;
                                L.i("连续检测失败次数: " + consecutiveCheckFailCount);
                                bluetoothPrintManager.addChangeLog("蓝牙打印机连接断开，正在重试连接...");

                                // 连续三次检测失败时上传日志
                                if (consecutiveCheckFailCount == 3) {
                                    // Reached on the third miss in a row: counts 1, 2, 3 upload
                                    // once and reset to zero, so the next upload needs three more
                                    // misses; a connected check in between also resets the count.
                                    uploadCheckFailLog();
                                    consecutiveCheckFailCount = 0; // 重置计数器
                                }

                                // The service is started on every miss, including the one that
                                // triggers the upload.
                                startConnect();//触发连接
                            } else {
                                //蓝牙已开启，当前应用已连接上
                                // 连接成功，重置失败计数
                                consecutiveCheckFailCount = 0;
                                bluetoothPrintManager.addChangeLog("蓝牙打印机已连接");
                            }

                        } else {
                            //蓝牙没开启
                            bluetoothPrintManager.addChangeLog("蓝牙不可用，请检查蓝牙是否打开状态");
                        }
                    } catch (Exception e) {
                        L.e("定时检测蓝牙是否连接发生错误 " + e.getMessage());
                    }
                }
            }, 0, bluetoothPrintConfig.getBluetooth_scan_sec(), TimeUnit.MILLISECONDS);
        }

    }


}
