/*
 * A generic envelope implementing ResponseInterface. It holds an integer code, a user message, a
 * debug message read from debug_msg, and a payload of type T read from info and returned by
 * getResult.
 */
package net.selderix.mcxd.bean.response.base;

import com.google.gson.annotations.SerializedName;

/**
 * Base information json entity.
 */

public class BaseInfoResponse<T> implements ResponseInterface {

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_FAILED = -1;

    private int code;

    private String msg;

    /**
     * 建议不要在用户界面显示本信息。
     */
    @SerializedName("debug_msg")
    private String debugMsg;

    private T info;


    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDebugMessage() {
        return debugMsg;
    }

    @Override
    public String getMessage() {
        return msg;
    }


    public T getResult() {
        return info;
    }


    /**
     * Only code 0, equal to CODE_SUCCESS, counts as success; CODE_FAILED and every other value
     * mean failure.
     */
    @Override
    public boolean isSuccess() {
        return code == 0;
    }
}
