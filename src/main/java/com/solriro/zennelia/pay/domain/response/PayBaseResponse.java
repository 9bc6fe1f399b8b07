package com.solriro.zennelia.pay.domain.response;

/**
 * The frame of a pay server answer: code 0 is success, msg tells why not, result is the data.
 */
public class PayBaseResponse<T> {

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
