package com.zennelia.bluetoothprint.log.bean;

/**
 * A log line of the print server connection: the printer it is for (username is its serial
 * number) and, for a received order, the order, message id, data size and whether it is printed.
 */
public class MqttLog extends ALogContentBean {

    private String username;
    private String orderId;
    private String identityId;
    private String dataLen;
    private boolean needPrint;

    public MqttLog setUsername(String username) {
        this.username = username;
        return this;
    }

    public MqttLog setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public MqttLog setIdentityId(String identityId) {
        this.identityId = identityId;
        return this;
    }

    public MqttLog setDataLen(String dataLen) {
        this.dataLen = dataLen;
        return this;
    }

    public MqttLog setNeedPrint(boolean needPrint) {
        this.needPrint = needPrint;
        return this;
    }
}
