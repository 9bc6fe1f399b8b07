// Stand-in for the WeChat SDK's message (com.tencent.mm.opensdk.modelmsg.WXMediaMessage): a title, a description,
// a thumbnail and one media object.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries: an image, a web page or a mini program. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
