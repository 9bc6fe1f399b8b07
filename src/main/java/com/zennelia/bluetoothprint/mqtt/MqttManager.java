/*
 * Keeps one MQTT session for the selected printer and turns incoming messages into Bluetooth print
 * jobs. connect() builds a client and options from the target's serial and key, doClientConnection
 * issues the asynchronous connect, and the action listener either subscribes or schedules a
 * delayed retry. Arriving payloads are decoded and printed at most once per message id. Status
 * reports are packed as MessagePack string maps and published at QoS 2. Client, options and flags
 * are shared across callbacks and guarded by connectLock. Set the print config and target device
 * before connect(), which reads the target's serial and key with no null check.
 */
package com.zennelia.bluetoothprint.mqtt;

import android.os.Build;

import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.zennelia.bluetoothprint.R;
import com.zennelia.bluetoothprint.bean.BluetoothPrintConfig;
import com.zennelia.bluetoothprint.bean.PrintMessageBean;
import com.zennelia.bluetoothprint.log.ALogManager;
import com.zennelia.bluetoothprint.log.bean.MqttLog;
import com.zennelia.bluetoothprint.utils.NetUtils;
import com.zennelia.bluetoothprint.utils.TransferUitls;
import com.solriro.zennelia.common.utils.JsonUtils;
import com.solriro.zennelia.common.utils.L;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentSkipListSet;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;

public class MqttManager {
    private static MqttManager manager;
    /**
     * Chosen once, when the class is initialised, from the print manager's debug flag.
     */
    private static String HOST = BluetoothPrintManager.getInstance().isDebug() ?
            "tcp://io-beta.printer.example:55558" : "tcp://io.printer.example:55558";

    public static final String RESPONSE_TOPIC = "got_it";

    // 客户端Id
    public static final String CLIENTID = Build.SERIAL;
    /**
     * Replaced in connect(), rebuilt by doClientConnection when null, and nulled by resetClient.
     */
    private MqttAndroidClient mqttAndroidClient;

    private BluetoothPrintConfig printConfig;
    // 当前选中打印机
    private BluetoothPrintConfig.ListBean targetDeviceConfig;

    /**
     * Ids of messages already handed to the printer. Nothing in this class removes entries, so a
     * redelivered id is not printed again for the life of the singleton.
     */
    private ConcurrentSkipListSet<String> printOrderSet = new ConcurrentSkipListSet<>();

    /**
     * Cleared when a connect is issued, when one fails and when the connection is lost, so the
     * next successful connect subscribes again.
     */
    private boolean isSubscribed = false;
    /**
     * Volatile because doClientConnection reads it before taking connectLock.
     */
    private volatile boolean isConnecting = false;
    private String serverAddress;
    /**
     * Built in connect() and reused by every later retry through doClientConnection.
     */
    private MqttConnectOptions mMqttConnectOptions;
    // 用于控制重连的标志位
    private boolean isNeedToReconnect;
    /**
     * Serialises connect, disconnect, reset and scheduled retries. Java monitors are reentrant, so
     * connect() can call disconnect() and resetClient() while holding the lock.
     */
    private final Object connectLock = new Object();

    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            // On success it subscribes to the device topic at QoS 2 once per connection, then
            // publishes the disconnect reason that DataManager stored earlier.
            L.i("连接成功 ");
            BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.connect_success));
            try {
                L.e("订阅的主题：" + getTopic());
                if(mqttAndroidClient != null && !isSubscribed) {
                    mqttAndroidClient.subscribe(getTopic(), 2);
                    isSubscribed = true;
                }
                // After a plain connect failure this is NET_ERROR (set in onFailure), so the
                // reason is reported once a later attempt succeeds.
                DisconnectType disconnectType = DataManager.getInstance().getDisconnectType();
                sendLastDisconnectReason(disconnectType );
            } catch (MqttException ex) {
                L.e("订阅失败 " + ex.getMessage());
                // 订阅失败时重置标志位，下次重连后重新尝试
                isSubscribed = false;
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.connect_fail));
            if (exception != null) {
                BluetoothPrintManager.getInstance().setMqttConnectStatus("连接失败原因: " + exception.getMessage());
                L.e("连接失败 " + exception.getMessage());

                // 特殊处理"客户机已关闭"错误
                if (exception.getMessage() != null &&
                        exception.getMessage().contains("客户机已关闭")) {

                    // A failure whose message contains that text discards the client and retries
                    // after a fixed 3000 ms. The return skips the NET_ERROR record, the log upload
                    // and the configured delay below.
                    synchronized (connectLock) {
                        // 完全重置客户端
                        resetClient();
                        // 延迟后再次尝试重连
                        scheduleReconnect(3000);
                        return;
                    }
                }
            }
            isSubscribed = false;
            DataManager.getInstance().setDisconnectType(DisconnectType.NET_ERROR);
            ALogManager.getInstance().asyncUploadLog(new MqttLog().setUsername(targetDeviceConfig.getSn()).setPrintEvent("MQTT connect Refused"));
            // Plain connect failures use mqtt_call_retry_sec as the delay. Exceptions thrown by
            // connect and lost connections use mqtt_connect_retry_sec instead.
            scheduleReconnect(printConfig.getMqtt_call_retry_sec());
        }
    };

    /**
     * 安全地执行客户端连接操作
     */
    private void doClientConnection() {
        // 如果已经在连接中、不需要连接或网络不可用，则直接返回
        if (isConnecting || !isNeedToReconnect || !NetUtils.isNetOk()) {
            // The skip check runs before taking connectLock and is not repeated inside it; every
            // skip is written to the change log.
            BluetoothPrintManager.getInstance().addChangeLog("打印服务器 跳过连接：" +
                    "当前连接状态=" + isConnecting +
                    ", 是否需要重连=" + isNeedToReconnect +
                    ", 网络状态=" + NetUtils.isNetOk());
            return;
        }

        synchronized (connectLock) {
            // Paho's connect is asynchronous, so this flag is true only while the call is being
            // issued and is already false again when the listener runs.
            isConnecting = true;
            try {
                // 确保客户端存在
                if (mqttAndroidClient == null) {
                    // Reached after resetClient nulled the client. The new client uses the current
                    // serverAddress and the device serial as client id, and gets a fresh message
                    // callback.
                    L.e("MQTT客户端为null，重新创建客户端");
                    mqttAndroidClient = new MqttAndroidClient(
                            BluetoothPrintManager.getInstance().getContext(),
                            serverAddress,
                            targetDeviceConfig.getSn());
                    mqttAndroidClient.setCallback(new GMMqttCallback());
                }

                // 如果已连接，不需要再次连接
                if (!mqttAndroidClient.isConnected()) {
                    // A client that is already connected is left alone, so a retry firing after
                    // success does nothing here.
                    BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.mqtt_connecting));
                    mqttAndroidClient.connect(mMqttConnectOptions, null, iMqttActionListener);
                    // 重置订阅状态
                    isSubscribed = false;
                }
            } catch (Exception e) {
                L.e("MQTT连接异常: " + e.getMessage());
                // Any exception from creating or connecting the client ends up here, which always
                // schedules another attempt.
                handleMqttException(e);
            } finally {
                isConnecting = false;
            }
        }
    }

    /**
     * 处理MQTT异常
     */
    private void handleMqttException(Exception e) {
        // A message containing the client-closed text resets the client and retries after 3000 ms;
        // anything else retries after mqtt_connect_retry_sec.
        if (e.getMessage() != null && e.getMessage().contains("客户机已关闭")) {
            // 特殊处理客户端已关闭的情况
            L.e("检测到客户机已关闭错误，完全重置客户端");
            resetClient();
            scheduleReconnect(3000);
        } else {
            // 其他异常情况正常重试
            L.e("其他MQTT异常: " + e.getMessage());
            scheduleReconnect(printConfig.getMqtt_connect_retry_sec());
        }
    }

    /**
     * 完全重置MQTT客户端
     */
    private void resetClient() {
        synchronized (connectLock) {
            // Each step is best effort. The finally nulls the field even when close throws, so the
            // next doClientConnection builds a new client instead of reusing a broken one.
            if (mqttAndroidClient != null) {
                try {
                    // 尝试断开连接
                    if (mqttAndroidClient.isConnected()) {
                        try {
                            // A quiesce timeout of 0 disconnects without waiting for in-flight
                            // work.
                            mqttAndroidClient.disconnect(0);
                        } catch (Exception e) {
                            L.e("断开连接时出错: " + e.getMessage());
                        }
                    }

                    // 移除所有注册的资源
                    mqttAndroidClient.unregisterResources();

                    // 关闭客户端
                    mqttAndroidClient.close();
                } catch (Exception e) {
                    L.e("关闭客户端时出错: " + e.getMessage());
                } finally {
                    mqttAndroidClient = null;
                }
            }
        }
    }

    /**
     * 安排延迟重连
     */
    private void scheduleReconnect(long delayMillis) {
        BluetoothPrintManager.getInstance().addChangeLog("打印服务器 连接断开，正在重试连接..." + delayMillis + "ms");
        // The delayed task rechecks the flags under the lock when it fires, so a disconnect()
        // during the delay cancels the retry.
        BluetoothPrintManager.getInstance().runUiDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (connectLock) {
                    if (isNeedToReconnect && !isConnecting) {
                        doClientConnection();
                    }
                }
            }
        }, delayMillis);
    }

    public static MqttManager getInstance() {
        // Lazily creates the single shared instance on first use.
        if (manager == null) {
            synchronized (MqttManager.class) {
                if (manager == null) {
                    manager = new MqttManager();
                }
            }
        }
        return manager;
    }

    private String getString(int id) {
        return BluetoothPrintManager.getInstance().getContext().getString(id);
    }

    private String getTopic() {
        // For example, serial "ABC123" gives topic "ABC123/v2".
        return targetDeviceConfig.getSn() + "/v2";
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void connect() {
        synchronized (connectLock) {
            // Order matters here. disconnect() tears down any old client and clears
            // isNeedToReconnect, so the flag is set true again only after the new client and
            // options exist.
            ALogManager.getInstance().asyncUploadLog(new MqttLog().setUsername(targetDeviceConfig.getSn()).setPrintEvent("MQTT Connect for bluetooth connected"));
            disconnect();
            String serverAddress = this.serverAddress;
            L.i("mqtt 连接 clientId " + targetDeviceConfig.getSn() + " 服务器地址：" + serverAddress);
            mqttAndroidClient = new MqttAndroidClient(BluetoothPrintManager.getInstance().getContext(), serverAddress, targetDeviceConfig.getSn());
            mqttAndroidClient.setCallback(new GMMqttCallback());

            // 创建连接参数
            mMqttConnectOptions = new MqttConnectOptions();

            // With a persistent session the broker keeps this client id's subscriptions and queued
            // QoS 1/2 messages across reconnects.
            mMqttConnectOptions.setCleanSession(false);

            // Connection timeout and keep-alive are in seconds: 20 s to connect and a ping every 5
            // s.
            mMqttConnectOptions.setConnectionTimeout(20);

            mMqttConnectOptions.setKeepAliveInterval(5);

            // The broker account is the device serial, which is also the client id, with the
            // device key as password.
            mMqttConnectOptions.setUserName(targetDeviceConfig.getSn());

            mMqttConnectOptions.setPassword(targetDeviceConfig.getKey().toCharArray());
            L.i("mqtt连接 账号： " + targetDeviceConfig.getSn());
            // 首次连接标志设置为true
            isNeedToReconnect = true;
            // 开始连接
            doClientConnection();
        }
    }

    public void disconnect() {

        synchronized (connectLock) {
            try {
                // The flags are cleared before anything else so that pending scheduled retries
                // find isNeedToReconnect false and do nothing.
                isNeedToReconnect = false;
                isConnecting = false;
                // Without a target device nothing is logged and the client is not reset.
                if (targetDeviceConfig != null) {
                    BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.disconnect));
                    ALogManager.getInstance().asyncUploadLog(new MqttLog().setUsername(targetDeviceConfig.getSn()).setPrintEvent("MQTT Disconnect for bluetooth disconnected"));
                    resetClient();
                }
            } catch (Exception e) {
                L.e("断开mqtt连接出错：" + e.getMessage());
            }
        }
    }

    public class GMMqttCallback implements MqttCallback {

        @Override
        public void connectionLost(Throwable cause) {
            // Every lost connection schedules a retry. The cause is logged and uploaded together
            // with the Bluetooth state only when it is non-null.
            BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.disconnect));
            if (cause != null) {
                BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.connect_fail) + " " +
                        cause.getMessage());
                L.e("mqtt 连接断开 " + cause.getMessage());
                ALogManager.getInstance().asyncUploadLog(new MqttLog()
                        .setUsername(targetDeviceConfig.getSn()).setPrintEvent("MQTT disConnected")
                        .setMessage(cause.getMessage() + " 此时蓝牙是否连接: " + BluetoothPrintManager.getInstance().isConnected()));

            }
            // 重置订阅标志位，下次重连后重新订阅
            isSubscribed = false;
            scheduleReconnect(printConfig.getMqtt_connect_retry_sec());

        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            L.e("收到mqtt消息： " + topic + " ----- " + new String(message.getPayload()));

            // The payload is decoded into a print job with an id, an order id and raw print bytes.
            PrintMessageBean printMessageBean = TransferUitls.byte2PrintMessageBean(message.getPayload());
            // The needPrint value is read before the add below, so it records whether this id was
            // new.
            ALogManager.getInstance().asyncUploadLog(new MqttLog()
                    .setOrderId(printMessageBean.getOrderId())
                    .setIdentityId(printMessageBean.getId())
                    .setDataLen(String.valueOf(printMessageBean.getPrintData().length))
                    .setUsername(targetDeviceConfig.getSn())
                    .setNeedPrint(!printOrderSet.contains(printMessageBean.getId()))
                    .setPrintEvent("Receive order"));
            // 已处理过的单子不再打印
            if (!printOrderSet.add(printMessageBean.getId())) {
                L.i("已经往打印机上发送了打印数据了");
            } else {
                try {
                    L.i("单子没打印过,收到打印数据大小： " + printMessageBean.getPrintData().length);
                    BluetoothPrintManager.getInstance().print(printMessageBean);
                } catch (Exception e) {
                    L.e("处理消息时出错: " + e.getMessage());
                }
            }

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

    public void publish(String topic, Map<String, String> data) {
        try {
            // Output is a MessagePack map: a header with the entry count, then each key and value
            // as strings. For example, two entries give header 2 followed by four strings.
            MessageBufferPacker bufferPacker = MessagePack.newDefaultBufferPacker();
            MessagePacker messagePacker = bufferPacker.packMapHeader(data.size());
            Iterator<Entry<String, String>> iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> next = iterator.next();
                messagePacker.packString(next.getKey());
                messagePacker.packString(next.getValue());
            }
            byte[] byteArray = bufferPacker.toByteArray();
            // Published at QoS 2 without the retained flag. With no client the data is dropped
            // silently, and publish failures are only logged.
            if (mqttAndroidClient != null) {
                mqttAndroidClient.publish(topic, byteArray, 2, false);
            }
        } catch (MqttException | IOException e) {
            L.e("发送mqtt失败:"+e.getMessage());
        }
    }

    public void sendLastDisconnectReason(DisconnectType disconnectType) {
        // The timestamp is epoch seconds as a string; 1700000000123 ms becomes "1700000000".
        ReportLastDisconnectReasonEvent reportedEvent = new ReportLastDisconnectReasonEvent(ReportType.LAST_DISCONNECT_REASON.getType(),
                disconnectType.getType(), String.valueOf(System.currentTimeMillis()/1000));
        Map<String, String> stringStringMap = JsonUtils.bean2Map(reportedEvent);
        L.e("sendLastDisconnectReason " + stringStringMap.toString());
        publish(MqttTopic.SYSTEM_EVENT.getTopic(), stringStringMap);
    }

    public void sendPrintEvent(String orderId, boolean isSuccess) {
        // The result is sent as "0" on success and "-1" on failure, alongside the order id.
        String result = isSuccess ? "0" : "-1";
        ReportPrintEvent reportedEvent = new ReportPrintEvent(orderId, result);
        Map<String, String> stringStringMap = JsonUtils.bean2Map(reportedEvent);
        L.e("sendPrintEvent " + stringStringMap.toString());
        publish(MqttTopic.SYSTEM_RESPONSE.getTopic(), stringStringMap);
    }

    public BluetoothPrintConfig getPrintConfig() {
        return printConfig;
    }

    public MqttManager setPrintConfig(BluetoothPrintConfig printConfig) {
        // Chainable setters return this, so the config and target device can be set in one
        // expression before connect().
        this.printConfig = printConfig;
        return this;
    }

    public MqttManager setTargetDeviceConfig(BluetoothPrintConfig.ListBean targetDeviceConfig) {
        this.targetDeviceConfig = targetDeviceConfig;
        return this;
    }

    public BluetoothPrintConfig.ListBean getTargetDeviceConfig() {
        return targetDeviceConfig;
    }
}
