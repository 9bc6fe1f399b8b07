/*
 * Wraps the logging parameters from the reply's result field, exposed under the name logParameter.
 */
package net.selderix.mcxd.bean.response;

import com.solriro.common.alilog.AliLogParameter;

public class LogParameterResponse extends Response {
    private AliLogParameter result;

    public AliLogParameter getLogParameter() {
        return result;
    }

    public void setLogParameter(AliLogParameter result) {
        this.result = result;
    }
}
