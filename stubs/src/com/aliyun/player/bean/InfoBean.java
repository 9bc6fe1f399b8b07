// Stand-in for the Aliyun VOD player SDK's playback info event (never sent: nothing plays).
package com.aliyun.player.bean;

public class InfoBean {
}
