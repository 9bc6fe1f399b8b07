/*
 * The contract shared by response envelopes: a status code, a user message, a debug message and a
 * success test built from them.
 */
package net.selderix.mcxd.bean.response.base;

public interface ResponseInterface {

    int getCode();

    String getDebugMessage();

    String getMessage();

    boolean isSuccess();

}
