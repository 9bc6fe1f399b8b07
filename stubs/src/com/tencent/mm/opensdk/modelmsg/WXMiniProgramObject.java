// Stand-in for the WeChat SDK's mini program card (com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject).
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    /** The page shown where mini programs can't open. */
    public String webpageUrl;
    /** 0 release, 1 test, 2 preview. */
    public int miniprogramType;
    /** The mini program's original id. */
    public String userName;
    public String path;
}
