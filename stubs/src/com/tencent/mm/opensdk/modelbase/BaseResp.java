// Stand-in for the WeChat SDK's reply base (com.tencent.mm.opensdk.modelbase.BaseResp).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
